/*
 * Empties a folder in two phases: preQueueStep deletes every local mail row of sourceFolderId
 * before any request, then onExecute sends the server command chosen by accountId and folderType.
 * The id and the type must name the same folder, because each phase uses only one of them. On a
 * FAILED result onError publishes a mail-list error. It does not bring back the deleted rows.
 */
package com.meltarix.portal.queue.emptyfolder

import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper
import de.web.mobile.android.mail.R

/**
 * Empties the spam or trash folder: the local rows go at once, the server folder after.
 */
class EmptyFolderOperation(
    data: EmptyFolderOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandsProvider: CommandsProvider,
    private val mailProviderClient: MailProviderClient
) : Operation<EmptyFolderOperationData>(data) {

    override fun getType(): OperationType = MailOperations.EMPTY_FOLDER

    override fun preQueueStep() {
        mailProviderClient.deleteAllMailsInFolder(data.sourceFolderId)
    }

    override fun onExecute(): OperationResult =
        OperationHelper.resultOf("Empty folder ${data.folderType}") {
            commandsProvider.getEmptyFolderCommand(data.accountId, data.folderType).doCommand()
        }

    override fun onError(operationResult: OperationResult) {
        // Only FAILED leads to the message; any other result reaching onError is ignored here.
        if (operationResult is OperationResult.FAILED) {
            // The count 1 stands for the single emptied folder and goes with the plural subject
            // and operation resources. The user is told to retry later.
            messageDispatcher.publishTemplatedError(
                accountId = data.accountId,
                appMessageLocation = AppMessageLocation.MAIL_LIST,
                templatedAppMessage = ErrorAppMessageTemplate(
                    1,
                    R.plurals.operation_queue_subject_folder,
                    R.plurals.operation_queue_operation_empty,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }
}
