/*
 * Flags mails, given as server uids, as spam or not spam, and keeps their local rows in the
 * matching folder. preQueueStep moves the rows to destinationFolderId right away. onExecute sends
 * either a mark-as-spam command, which names no target folder, or a move to the server uid of
 * destinationFolderId. On FAILED, onError moves the rows back to sourceFolderId and publishes a
 * mail-list message counting the mails.
 */
package com.meltarix.portal.queue.setspam

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper
import de.web.mobile.android.mail.R

/**
 * Reports mails as spam (the server moves them to its spam folder) or moves them back to the
 * inbox as not spam. Locally the mails move at once; a final failure moves them back.
 */
class SetSpamOperation(
    data: SetSpamOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val folderProviderClient: FolderProviderClient,
    private val mailProviderClient: MailProviderClient,
    private val preferences: Preferences,
    private val commandsProvider: CommandsProvider,
    private val virtualFolderUnreadCountHelper: VirtualFolderUnreadCountHelper
) : Operation<SetSpamOperationData>(data) {

    override fun getType(): OperationType = MailOperations.SET_SPAM

    override fun preQueueStep() {
        // mailUids is already an array, so it goes to moveMessages as is.
        mailProviderClient.moveMessages(data.accountId, data.mailUids, data.destinationFolderId)
    }

    override fun onExecute(): OperationResult {
        val account = preferences.getAccount(data.accountId) ?: return OperationResult.FAILED("Account is null")
        // The commands take a list, so the array is copied once here for both branches.
        val uids = data.mailUids.toList()
        return OperationHelper.resultOf("Set spam ${data.isSpam}") {
            if (data.isSpam) {
                // Only the uids go to the server here; the spam folder id is used solely for the
                // local move.
                commandsProvider.getMarkAsSpamCommand(account, uids).doCommand()
            } else {
                // The folder row is read inside the block; if it is missing, the block sends no
                // command.
                val inbox = folderProviderClient.getMailFolder(data.destinationFolderId)
                if (inbox != null) {
                    commandsProvider.getMoveMessagesCommand(account, uids, inbox.uid).doCommand()
                }
            }
        }
    }

    override fun onError(operationResult: OperationResult) {
        if (operationResult is OperationResult.FAILED) {
            // sourceFolderId is where the rows were before preQueueStep, so the local view returns
            // to its earlier state.
            mailProviderClient.moveMessages(data.accountId, data.mailUids, data.sourceFolderId)
            messageDispatcher.publishTemplatedError(
                accountId = data.accountId,
                appMessageLocation = AppMessageLocation.MAIL_LIST,
                templatedAppMessage = ErrorAppMessageTemplate(
                    data.mailUids.size,
                    R.plurals.operation_queue_subject_mail,
                    R.plurals.operation_queue_operation_spam,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }
}
