/*
 * Keeps a local virtual folder in step with a server-side search, one page at a time. sync fetches
 * the first page and loadMore each later one; both go through syncNextPage, which sends the
 * subclass's generateJsonBody query at offset numberOfLoadedItems and stores the returned headers
 * per real folder. The returned URIs are then reconciled against local virtual items, deleting
 * those the server no longer has. preSync must run before sync so the offset restarts at zero, and
 * both sync and loadMore clear the folder's refreshing flag at the end, even for a null account.
 */
package com.meltarix.portal.core.restmail.sync

import com.meltarix.portal.account.Account
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.network.requests.SearchMailsBody
import com.meltarix.portal.network.responses.RestMessageHeaderResponse
import timber.log.Timber

abstract class BaseVirtualFolderSync(
    private val folderProviderClient: FolderProviderClient,
    private val mailProviderClient: MailProviderClient,
    private val syncPreferences: SyncPreferences,
    private val commandFactory: CommandFactory,
    private val restUiController: RestUiController = RestUiController(),
    private val conversionHelper: ConversionHelper = ConversionHelper.getInstance(),
    private val searchRequestExecutor: SearchRequestExecutor
) : FolderSync {

    /**
     * INITIAL_PAGE_SIZE is used for the first page and PAGE_SIZE for every later page, unless the
     * debug override in SyncPreferences replaces both.
     */
    companion object {
        const val INITIAL_PAGE_SIZE = 50
        const val PAGE_SIZE = 25
    }

    /**
     * Offset of the next search page; reset by preSync and advanced by the number of URIs each
     * successful page returns, counted across all folders in the result.
     */
    private var numberOfLoadedItems = 0

    /**
     * Whether the most recent search page request failed; its empty result must not be compared
     * against local items.
     */
    private var lastSearchFailed = false

    override fun preSync(account: Account?, folderId: Long): Boolean {
        numberOfLoadedItems = 0
        return true
    }

    /**
     * Reconciles against all local items of the virtual folder, since the first page starts at
     * offset zero.
     */
    override fun sync(account: Account?, virtualFolderId: Long) {
        account?.let {
            val messageUrisInSearch = syncNextPage(it, virtualFolderId, initialPageSize())

            val localMail = mailProviderClient.getVirtualMailItems(virtualFolderId)

            // A failed search returns an empty list, which would otherwise make every unsynced
            // local item look deleted.
            if (!lastSearchFailed) {
                updateLocalMailItems(localMail, messageUrisInSearch, it, virtualFolderId)
            }
        }
        folderProviderClient.updateFolderCurrentlyRefreshing(virtualFolderId, false)
    }

    override fun loadMore(account: Account?, virtualFolderId: Long) {
        account?.let {
            val searchMailUris = syncNextPage(it, virtualFolderId, pageSize())

            // numberOfLoadedItems already includes the page fetched just above when it is used as
            // the local offset.
            val localMailItems = mailProviderClient.getVirtualMailItemsWithOffset(virtualFolderId, numberOfLoadedItems)

            if (!lastSearchFailed) {
                updateLocalMailItems(localMailItems, searchMailUris, it, virtualFolderId)
            }
        }
        folderProviderClient.updateFolderCurrentlyRefreshing(virtualFolderId, false)
    }

    /**
     * Example: after preSync the first call sends offset 0 with size 50; if 50 URIs come back, the
     * counter becomes 50, and a later loadMore sends offset 50 with size 25. Any exception,
     * including a null query or a non-numeric folder key, is caught here, sets lastSearchFailed
     * and returns whatever was collected.
     */
    private fun syncNextPage(account: Account, virtualFolderId: Long, pageSize: Int): List<String> {
        val messageUrisInSearch = mutableListOf<String>()
        lastSearchFailed = false
        try {
            val folderMailsMap =
                searchRequestExecutor.searchForMessages(
                    account.uuid,
                    generateJsonBody(numberOfLoadedItems, pageSize, account.id)
                )
            processReceivedMessages(account, folderMailsMap, virtualFolderId)

            messageUrisInSearch += folderMailsMap.values.flatten().map { it.mailURI }
            numberOfLoadedItems += messageUrisInSearch.size
            // The last-sync time is written only after the page was processed without error.
            folderProviderClient.updateFolderLastSync(virtualFolderId, System.currentTimeMillis())
        } catch (e: Exception) {
            Timber.e(e, "Could not search in account: %s", account.email)
            lastSearchFailed = true
        }
        return messageUrisInSearch
    }

    private fun updateLocalMailItems(
        localMailItems: List<VirtualMailItem>,
        messageUrisInSearch: List<String>,
        account: Account,
        virtualFolderId: Long
    ) {
        // Items that are in the search results are left untouched; only missing ones are sorted
        // into the two lists.
        val mailItemsToDelete = mutableListOf<String>()
        val localOnlyMailUids = mutableListOf<String>()
        // Unsynced items missing from the search are deleted right away, synced ones are looked up on the server first
        localMailItems.forEach { mailItem ->
            if (!messageUrisInSearch.contains(mailItem.uid)) {
                if (!mailItem.isSynced) {
                    mailItemsToDelete.add(mailItem.uid)
                } else {
                    localOnlyMailUids.add(mailItem.uid)
                }
            }
        }

        // Synced items are looked up by id in one extra search, so only those the server no longer
        // returns are deleted.
        if (localOnlyMailUids.isNotEmpty()) {
            val findLocalOnlyMailsBody = generateFindUidsBody(localOnlyMailUids)
            val folderMailsMap = try {
                searchRequestExecutor.searchForMessages(account.uuid, findLocalOnlyMailsBody)
            } catch (e: Exception) {
                Timber.e(e, "Could not look up local-only mails in account: %s", account.email)
                // On lookup failure nothing is deleted, not even the unsynced items already
                // collected.
                return
            }

            // Flattens the headers of all folders into one list of URIs, e.g. {"4": [a], "7": [b]}
            // gives [a, b].
            val localOnlyMessages =
                folderMailsMap
                    .values
                    .fold(mutableListOf<RestMessageHeaderResponse>()) { acc, messageHeaderResponses ->
                        acc.addAll(messageHeaderResponses)
                        acc
                    }.map { it.mailURI }
            // Example: local-only [x, y] with the server returning only x adds y for deletion.
            mailItemsToDelete.addAll(localOnlyMailUids.minus(localOnlyMessages))

            // Headers found by the lookup are stored and flagged like a normal search page.
            processReceivedMessages(account, folderMailsMap, virtualFolderId)
        }

        if (mailItemsToDelete.isNotEmpty()) {
            mailProviderClient.deleteMailsByUuid(mailItemsToDelete.toTypedArray())
        }
    }

    /**
     * Sends only the part after the first "|" of each uid, e.g. "a|12" and "a|34" give
     * "mail.id.in:12,34"; a uid without "|" is sent whole.
     */
    private fun generateFindUidsBody(localOnlyMailUids: MutableList<String>) =
        SearchMailsBody(
            listOf("mail.id.in:${localOnlyMailUids
                .joinToString(",") {
                    it.substringAfter("|")
                }}")
        )

    abstract fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long): SearchMailsBody

    /**
     * Only mails already stored locally are touched, and the database is written only when the
     * flag actually changes.
     */
    private fun flagExistingMailsAsSynced(folderId: Long, headerList: List<RestMessageHeaderResponse>, syncPointMillis: Long) {
        headerList.forEach {
            val localMail = mailProviderClient.getMail(folderId, it.mailURI, null)
            if (localMail != null) {
                // Example: sync point 1000 and internal date 1500 mark the mail as synced; with
                // the Long.MAX_VALUE fallback nearly every mail becomes unsynced.
                val newSyncedFlag = localMail.internalDate >= syncPointMillis
                val localMailId = localMail.id!!
                if (localMail.isSynced != newSyncedFlag) {
                    mailProviderClient.updateMailSyncedState(
                        localMailId, newSyncedFlag, newSyncedFlag, false
                    )
                }
            }
        }
    }

    /**
     * Map keys are server folder ids as strings; each folder is inserted, flagged and given body
     * previews in turn.
     */
    private fun processReceivedMessages(
        account: Account,
        folderMailsMap: Map<String, List<RestMessageHeaderResponse>>,
        virtualFolderId: Long
    ) {
        val accountId = account.id
        val serviceType = FolderHelper.getFolderServiceType(virtualFolderId)
        folderMailsMap.forEach {
            val serverId = it.key
            val headerList = it.value
            // toLong throws on a non-numeric key, which ends the whole call through the caller's
            // catch.
            val locFolderId = conversionHelper.getFolderId(accountId, serverId.toLong())
            val syncPointDateMillis =
                mailProviderClient.getSyncPointDateMillis(account.id, locFolderId) ?: Long.MAX_VALUE
            restUiController.insertMailsFromSearchIntoFolder(
                accountId, locFolderId, serviceType, headerList, syncPointDateMillis
            )
            flagExistingMailsAsSynced(locFolderId, headerList, syncPointDateMillis)

            downloadMessagesTextBody(account.uuid, accountId, locFolderId)
        }

        // One change notification is sent after all folders rather than per folder.
        mailProviderClient.notifyMailTableChanged()
    }

    /**
     * Download errors are logged and swallowed so one folder's failure does not stop the remaining
     * folders or the sync.
     */
    private fun downloadMessagesTextBody(accountUuid: String, accountId: Long, folderId: Long) {
        val didDownloadAll: Boolean = try {
            commandFactory.getTextBodyDownloader(accountUuid, accountId, folderId).download()
        } catch (e: Exception) {
            Timber.e(e, "Error while downloading body previews")
            false
        }

        if (!didDownloadAll) {
            Timber.e("did not manage to load all message preview")
        }
    }

    private fun initialPageSize(): Int {
        return if (syncPreferences.isDebugOverrideEnabled) {
            syncPreferences.debugPageSize
        } else {
            INITIAL_PAGE_SIZE
        }
    }

    private fun pageSize(): Int {
        return if (syncPreferences.isDebugOverrideEnabled) {
            syncPreferences.debugPageSize
        } else {
            PAGE_SIZE
        }
    }
}
