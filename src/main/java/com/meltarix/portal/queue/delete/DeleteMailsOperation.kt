/*
 * Deletes a batch of mails for one account in two phases. preQueueStep hides the mails, moves them
 * locally to the destination folder unless skipTrashFolder is set, and lowers unread counts in
 * advance. onExecute resolves the account and source folder and removes the mails through
 * executeDelete. A single mail that is an inbox ad goes to InboxAdDeleter instead, and onExecute
 * reports success for it without a command. A FAILED result makes onError unhide the mails, move
 * them back and publish an error, while a RETRY result leaves the local changes in place.
 */
package com.meltarix.portal.queue.delete

import android.content.OperationApplicationException
import android.os.RemoteException
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.inboxad.InboxAdDeleter
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper
import com.meltarix.portal.database.MailListItemTypeHelper
import com.meltarix.portal.database.MailProviderBatchOperation
import com.meltarix.portal.database.orm.MailFolder
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper

import de.web.mobile.android.mail.R

import timber.log.Timber

class DeleteMailsOperation(
    data: DeleteMailsOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val folderProviderClient: FolderProviderClient,
    private val mailProviderClient: MailProviderClient,
    private val commandsProvider: CommandsProvider,
    private val inboxAdDeleter: InboxAdDeleter,
    private val preferences: Preferences,
    private val virtualFolderUnreadCountHelper: VirtualFolderUnreadCountHelper,
    private val batchOperation: MailProviderBatchOperation = MailProviderBatchOperation()
) : Operation<DeleteMailsOperationData>(data) {

    /**
     * Every mail is hidden first, including an inbox ad, which then returns early, so it gets no
     * local move and no unread adjustment.
     */
    @Throws(OperationApplicationException::class, RemoteException::class)
    override fun preQueueStep() {
        mailProviderClient.setMessageHidden(data.mailIds.toLongArray(), 1)
        if (data.mailIds.size == 1) {
            val mail = mailProviderClient.getMail(data.mailIds.first().toLong())
            if (mail != null && MailListItemTypeHelper.isInboxAd(mail)) {
                inboxAdDeleter.deleteInboxAd(mail)
                return
            }
        }

        if (!data.skipTrashFolder) {
            // With skipTrashFolder set, the mails stay in their source folder and are only hidden.
            // Ids are passed to the move as strings.
            mailProviderClient.moveMessagesById(data.accountId, data.mailIds.map(Long::toString).toTypedArray(), data.destinationFolderId)
        }

        // This runs after the move, and calculateNewUnreadCount counts each mail against
        // data.sourceFolderId rather than the folder the mail now sits in.
        adaptUnreadCountOptimistically()
    }

    override fun getType(): OperationType = MailOperations.DELETE

    @Throws(OperationApplicationException::class, RemoteException::class)
    private fun adaptUnreadCountOptimistically() {
        batchOperation.reset()
        calculateNewUnreadCount().forEach { entry ->
            val folder = folderProviderClient.getMailFolder(entry.key)
            folder?.let {
                // Deltas are negative, so each stored unreadCount is lowered, and folders that are
                // no longer found are skipped. Example: a delta of -2 on a folder with unreadCount
                // 5 queues 3 for the commit.
                batchOperation.updateFolderUnreadCount(entry.key, folder.unreadCount + entry.value)
            }
        }
        batchOperation.commit()
    }

    /**
     * Builds a map from folder id to a negative change. Each unread mail still returned by getMail
     * subtracts 1 from the source folder and from every related virtual folder id. Read mails and
     * missing mails add nothing. Example: two unread mails deleted from folder 10, each related to
     * virtual folder 42, give {10: -2, 42: -2}.
     */
    private fun calculateNewUnreadCount(): HashMap<Long, Int> {
        val deltaOfUnreadCountForFolder = HashMap<Long, Int>()
        data.mailIds.forEach { id ->
            mailProviderClient.getMail(id.toLong())?.let { deletedMail ->
                if (deletedMail.isUnread) {
                    val currentFolder: MailFolder =
                        folderProviderClient.getMailFolder(data.sourceFolderId) ?: return@forEach

                    val affectedVirtualIds = virtualFolderUnreadCountHelper.getRelatedVirtualFolderIds(
                        data.accountId,
                        deletedMail,
                        currentFolder.type
                    )

                    val currentFolderId = currentFolder.id
                    // The first hit for a folder starts at -1, and each later hit decrements the
                    // stored value, so n unread mails give -n.
                    if (!deltaOfUnreadCountForFolder.containsKey(currentFolderId)) {
                        deltaOfUnreadCountForFolder[currentFolderId] = -1
                    } else {
                        deltaOfUnreadCountForFolder[currentFolderId] = deltaOfUnreadCountForFolder[currentFolderId]!! - 1
                    }

                    affectedVirtualIds.forEach { virtualFolderId ->
                        val folderId = virtualFolderId.toLong()
                        if (!deltaOfUnreadCountForFolder.containsKey(folderId)) {
                            deltaOfUnreadCountForFolder[folderId] = -1
                        } else {
                            deltaOfUnreadCountForFolder[folderId] = deltaOfUnreadCountForFolder[folderId]!! - 1
                        }
                    }
                }
            }
        }
        return deltaOfUnreadCountForFolder
    }

    @Throws(CommandException::class)
    override fun onExecute(): OperationResult {
        val account: Account? = preferences.getAccount(data.accountId)
        if (account == null) {
            return OperationResult.FAILED("Account is null")
        } else {
            if (data.mailIds.size == 1) {
                val mail = mailProviderClient.getMail(data.mailIds.first().toLong())
                // This mirrors the inbox ad check in preQueueStep, so such a mail never reaches
                // executeDelete.
                if (mail != null && MailListItemTypeHelper.isInboxAd(mail)) {
                    return OperationResult.SUCCESS()
                }
            }
            return try {
                val folder: MailFolder? = folderProviderClient.getMailFolder(data.sourceFolderId)

                if (folder != null) {
                    executeDelete(folder, account)
                    OperationResult.SUCCESS()
                } else {
                    OperationResult.FAILED("Folder was null or was FOLDER_ID_INVALID")
                }
            } catch (e: QueueException) {
                // Permanent failures end as FAILED, which onError rolls back. Others become RETRY,
                // with the third argument taken from OperationHelper.shouldScheduleForInternet for
                // this exception.
                if (e.isPermanentFailure) {
                    OperationResult.FAILED("Could not delete mails", e)
                } else {
                    OperationResult.RETRY(
                        "Could not delete mails currently will retry",
                        e,
                        OperationHelper.shouldScheduleForInternet(e)
                    )
                }
            }
        }
    }

    /**
     * Every result is logged, but only FAILED restores the mails. One templated error, using the
     * number of mails as the plural quantity, is published for the mail list.
     */
    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
        if (operationResult is OperationResult.FAILED) {
            // show the mails again in their source folder
            mailProviderClient.setMessageHidden(data.mailIds.toLongArray(), 0)
            mailProviderClient.moveMessagesById(data.accountId, data.mailIds.map(Long::toString).toTypedArray(), data.sourceFolderId)

            messageDispatcher.publishTemplatedError(
                accountId = data.accountId,
                appMessageLocation = AppMessageLocation.MAIL_LIST,
                templatedAppMessage = ErrorAppMessageTemplate(
                    data.mailIds.size,
                    R.plurals.operation_queue_subject_mail,
                    R.plurals.operation_queue_operation_move,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }

    @Throws(CommandException::class)
    private fun executeDelete(sourceFolder: MailFolder, account: Account) {
        // A source folder of type 4 is cleared only locally by mail id, with no server command.
        // Every other type goes through the uid split below.
        when {
            (sourceFolder.type == 4) -> {
                mailProviderClient.deleteMails(data.mailIds.toTypedArray())
            }
            else -> {
                val isSpamFolder = sourceFolder.type == 3
                val isTrashFolder = sourceFolder.type == 5
                // Only a folder that is neither spam nor trash, with skipTrashFolder false, gives
                // true.
                val deleteOnServer = !isSpamFolder && !isTrashFolder && !data.skipTrashFolder

                // mails that only exist locally carry a "K9LOCAL:" uid
                var (localUids, remoteUids) = mailProviderClient.getMails(data.mailIds.toLongArray())
                    .map { mail -> mail.uid }
                    .partition { uid -> uid.startsWith("K9LOCAL:") }

                // partition returns the matching uids first. Example: uids "K9LOCAL:7" and "512"
                // give localUids ["K9LOCAL:7"] and remoteUids ["512"]. Only remote uids are passed
                // to the delete command.
                if (!remoteUids.isEmpty()) {
                    commandsProvider.getDeleteMessagesCommand(account, remoteUids, deleteOnServer).doCommand()

                    // When the command ran with deleteOnServer false, the local rows are removed
                    // here by uid as well. When it is true, the rows stay where preQueueStep moved
                    // them.
                    if (!deleteOnServer) {
                        mailProviderClient.deleteMailsByUuid(remoteUids.toTypedArray())
                    }
                }

                // Local-only mails never reach the server command and are removed locally whatever
                // deleteOnServer is.
                if (!localUids.isEmpty()) {
                    mailProviderClient.deleteMailsByUuid(localUids.toTypedArray())
                }
            }
        }
    }
}
