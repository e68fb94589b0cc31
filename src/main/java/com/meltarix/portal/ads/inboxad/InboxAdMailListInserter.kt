/*
 * Aligns a folder's listed inbox ads with a given set by uuid. It reads the uids already listed,
 * deletes those not in the set in one call, and adds the rest as new mail rows.
 */
package com.meltarix.portal.ads.inboxad

import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.model.MessageType

/**
 * Makes the mail list of a folder show exactly the given inbox ads: ads no longer offered are
 * removed, new ones are inserted as (unread, synced) ad mails.
 */
class InboxAdMailListInserter {

    fun insertInboxAds(mailProviderClient: MailProviderClient, accountId: Long, folderId: Long, ads: List<InboxAdResponse>, now: Long) {
        val offered = ads.map { it.uuid }.toSet()
        val present = HashSet<String>()
        // A null cursor counts as no ads listed, so every ad is added.
        mailProviderClient.getFolderInboxAdsForAccount(accountId, folderId)?.use { cursor ->
            while (cursor.moveToNext()) {
                present.add(cursor.getString(cursor.getColumnIndexOrThrow("uid")))
            }
        }
        // With listed {a, b} and offered {b, c}, a is deleted and c added; b stays untouched, even
        // if its fields changed.
        val outdated = present - offered
        if (outdated.isNotEmpty()) {
            mailProviderClient.deleteMailsByUuid(outdated.toTypedArray())
        }
        ads.filter { it.uuid !in present }.forEach { ad ->
            mailProviderClient.addMail(
                ad.uuid, folderId, accountId, ad.subject, ad.sender, ad.sender, null, null, null, null,
                now, now, null, null, null, null, ad.previewText,
                false, true, false, false, false, 0, false,
                null, ad.iconUrl, false, false, false, null, null,
                MessageType.fromString(ad.mailType), true
            )
        }
    }
}
