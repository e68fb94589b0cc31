package com.meltarix.portal.core.restmail.sync.virtualfolder

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.requests.SearchMailsBody

/**
 * Unread counts of the virtual (smart inbox) folders: asked from the server with each folder's
 * search plus "unread", and adjusted locally when a mail that belongs to them changes.
 */
class VirtualFolderUnreadCountHelper(
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val folderProviderClient: FolderProviderClient,
    private val virtualFolderSyncs: Map<String, BaseVirtualFolderSync>,
    private val virtualFolders: Map<Int, VirtualFolder>
) {

    /** Local ids of the account's virtual folders that show the given mail of a folder of that type. */
    fun getRelatedVirtualFolderIds(accountId: Long, mail: Mail, folderType: Int): List<Long> =
        virtualFolders.filter { (_, folder) -> folder.isMailPartOfVirtualFolder(accountId, mail, folderType) }
            .mapNotNull { (type, _) -> folderProviderClient.getMailFolderByType(accountId, type)?.id }

    /** Unread mails per virtual folder key (as in MailSyncer); folders whose search fails are left out. */
    @Throws(RequestException::class)
    fun requestUnreadCounts(account: Account): Map<String, Int> {
        val communicator = mailCommunicatorProvider.getMailCommunicator(account.uuid)
        val counts = HashMap<String, Int>()
        virtualFolderSyncs.forEach { (key, sync) ->
            val search = try {
                sync.generateJsonBody(0, 1, account.id)
            } catch (e: NullPointerException) {
                return@forEach
            }
            val unreadSearch = SearchMailsBody(
                search.conditions + UNREAD_CONDITION, 0, 1, null, search.excludeFolderTypes, true
            )
            val response = communicator.searchForMessages(unreadSearch)
            response.body()?.takeIf { response.isSuccessful }?.let { counts[key] = it.totalCount }
        }
        return counts
    }

    private companion object {
        const val UNREAD_CONDITION = "mail.attribute.isRead:false"
    }
}
