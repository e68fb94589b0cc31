/*
 * Keeps the local and server folders of a set of mails in step. preQueueStep changes the local
 * rows right away, so the list shows the move before any request is made. onExecute needs an
 * account and the destination folder row, whose server uid names the target for the server
 * command. onError undoes the local change toward sourceFolderId and publishes a mail-list message
 * counting the mails.
 */
package com.meltarix.portal.queue.move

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
 * Moves mails (by server uid) to another folder: locally at once, then on the server. A final
 * failure moves them back.
 */
class MoveMailsOperation(
    data: MoveMailsOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandsProvider: CommandsProvider,
    private val mailProviderClient: MailProviderClient,
    private val folderProviderClient: FolderProviderClient,
    private val preferences: Preferences,
    private val virtualFolderUnreadCountHelper: VirtualFolderUnreadCountHelper
) : Operation<MoveMailsOperationData>(data) {

    override fun getType(): OperationType = MailOperations.MOVE

    override fun preQueueStep() {
        // moveMessages takes an array, hence toTypedArray; the same uids later go to the server as
        // a list.
        mailProviderClient.moveMessages(data.accountId, data.mailUids.toTypedArray(), data.destinationFolderId)
    }

    override fun onExecute(): OperationResult {
        // A missing account or folder returns FAILED before any request. If that result reaches
        // onError, it rolls the local move back just like a server failure.
        val account = preferences.getAccount(data.accountId) ?: return OperationResult.FAILED("Account is null")
        // The folder is looked up locally by id; target.uid, not the local id, is what the server
        // command needs.
        val target = folderProviderClient.getMailFolder(data.destinationFolderId)
            ?: return OperationResult.FAILED("Target folder is missing")
        return OperationHelper.resultOf("Move mails") {
            commandsProvider.getMoveMessagesCommand(account, data.mailUids, target.uid).doCommand()
        }
    }

    override fun onError(operationResult: OperationResult) {
        if (operationResult is OperationResult.FAILED) {
            // Uses sourceFolderId, so the rows return to where they were before preQueueStep; for
            // example, two mails moved from the inbox to another folder go back to the inbox.
            mailProviderClient.moveMessages(data.accountId, data.mailUids.toTypedArray(), data.sourceFolderId)
            messageDispatcher.publishTemplatedError(
                accountId = data.accountId,
                appMessageLocation = AppMessageLocation.MAIL_LIST,
                templatedAppMessage = ErrorAppMessageTemplate(
                    data.mailUids.size,
                    R.plurals.operation_queue_subject_mail,
                    R.plurals.operation_queue_operation_move,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }
}
