/*
 * Looks up the inbox folder, takes the account's stored ads that have not expired, and hands them
 * to InboxAdMailListInserter, which aligns the list with them.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.appmon.events.MonitoringEventName
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient

/** Puts the account's stored, unexpired inbox ads into its inbox mail list. */
class InboxAdDbInserter(
    private val context: Context,
    private val mailProviderClient: MailProviderClient,
    private val folderProviderClient: FolderProviderClient,
    private val inboxAdMailListInserter: InboxAdMailListInserter,
    private val mailAppMonProxy: MailAppMonProxy,
    private val inboxAdPreferences: InboxAdPreferences
) {

    fun refreshInboxAds(account: Account) {
        val inboxFolderId = folderProviderClient.getFolderId(INBOX_FOLDER_TYPE, account.id)
        // A negative id means the account has no inbox folder, so nothing is touched.
        if (inboxFolderId < 0) return
        val now = System.currentTimeMillis()
        val ads = if (inboxAdPreferences.isInboxAdEnabled()) {
            // expiryDate 0 means no expiry; with now 5000, expiries 0 and 6000 stay and 5000
            // drops.
            InboxAdsDatabase.getInstance(context).getInboxAds(account.uuid).filter { it.expiryDate == 0L || it.expiryDate > now }
        } else {
            // The empty list still goes to the inserter, which then removes every listed ad.
            emptyList()
        }
        inboxAdMailListInserter.insertInboxAds(mailProviderClient, account.id, inboxFolderId.toLong(), ads, now)
        if (ads.isNotEmpty()) {
            // Sent whenever ads were passed on, even if all were already listed.
            mailAppMonProxy.sendEvent(INSERTED)
        }
    }

    private companion object {
        const val INBOX_FOLDER_TYPE = 0
        val INSERTED = MonitoringEventName("inbox_ads_inserted")
    }
}
