/*
 * Refreshes one local folder through MailSyncer and judges the outcome by watching the folder row.
 * It reads the account and folder and asks preSync whether a full sync is needed. If so, it marks
 * the folder as refreshing, starts sync and polls the row until the flag clears or the time is up.
 * Success means lastSynced differs from the value read before the sync began.
 */
package com.meltarix.portal.queue.refreshfolder

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.queue.MailOperations

/**
 * Syncs one folder through the MailSyncer: the pre-sync step first, the full sync when it asks
 * for one.
 */
class RefreshFolderOperation(
    data: RefreshFolderOperationData,
    private val preferences: Preferences,
    private val mailSyncer: MailSyncer,
    private val folderProviderClient: FolderProviderClient
) : Operation<RefreshFolderOperationData>(data) {

    override fun getType(): OperationType = MailOperations.REFRESH_FOLDER

    override fun preQueueStep() {}

    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId) ?: return OperationResult.FAILED("Account is null")
        val folder = folderProviderClient.getMailFolder(data.sourceFolderId)
            ?: return OperationResult.FAILED("Folder ${data.sourceFolderId} is missing")
        // When preSync returns false, no sync starts and the operation counts as SUCCESS.
        if (mailSyncer.preSync(account, folder)) {
            // The sync runs on a thread of its own and swallows a failed request: it clears the
            // refreshing flag when it ends and sets the last sync time only on success. A refresh
            // that failed (or did not end within a minute) is kept for RetryOperationsJob.
            folderProviderClient.updateFolderCurrentlyRefreshing(folder.id, true)
            mailSyncer.sync(account, folder)
            // The wait is capped at 60 000 ms; at 100 ms per poll that is at most about 600 reads
            // of the folder row.
            val end = System.currentTimeMillis() + 60_000
            while (folderProviderClient.getMailFolder(folder.id)?.isCurrentlyRefreshing == true && System.currentTimeMillis() < end) {
                Thread.sleep(100)
            }
            // folder is the copy read before the sync began, so it holds the old lastSynced to
            // compare against.
            if (folderProviderClient.getMailFolder(folder.id)?.lastSynced == folder.lastSynced) {
                return OperationResult.RETRY("Refresh of folder ${folder.id} failed, will retry")
            }
        }
        return OperationResult.SUCCESS()
    }

    override fun onError(operationResult: OperationResult) {}
}
