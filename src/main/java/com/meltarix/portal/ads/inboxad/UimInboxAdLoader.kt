/*
 * Decides, per folder sync, whether inbox ads are fetched. Only when the folder type allows ads is
 * the account's hidden flag checked, and only when the ads are not hidden is InboxAdRepo asked.
 * Every other case returns an empty list.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.FolderHelper

/** Fetches the account's inbox ads during a folder sync of a folder that may carry them. */
class UimInboxAdLoader(
    private val context: Context,
    private val mailProviderClient: MailProviderClient,
    private val inboxAdRepo: InboxAdRepo
) {

    fun retrieveInboxAdsForFolderType(account: Account, folderType: Int): List<InboxAdResponse> =
        if (FolderHelper.isInboxAdAllowed(folderType.toLong()) && !mailProviderClient.areInboxAdsHidden(account.id)) {
            inboxAdRepo.getInboxAds(account)
        } else {
            emptyList()
        }
}
