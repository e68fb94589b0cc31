/*
 * A queue operation for a single draft. onExecute looks up the account from the operation data,
 * then runs the upload command through OperationHelper.resultOf, which decides between SUCCESS,
 * FAILED and RETRY. onError reacts only to FAILED and then publishes an error message on the mail
 * list.
 */
package com.meltarix.portal.queue.draftupload

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import com.meltarix.portal.event.stream.ErrorAppMessageTemplate
import com.meltarix.portal.queue.MailOperations
import com.meltarix.portal.queue.OperationHelper
import de.web.mobile.android.mail.R

/**
 * Uploads (or replaces) one local draft on the server.
 */
class UploadDraftOperation(
    data: UploadDraftOperationData,
    private val messageDispatcher: AppMessageDispatcher,
    private val commandsProvider: CommandsProvider,
    private val preferences: Preferences
) : Operation<UploadDraftOperationData>(data) {

    override fun getType(): OperationType = MailOperations.UPLOAD_DRAFT

    override fun preQueueStep() {}

    override fun onExecute(): OperationResult {
        // A missing account fails the operation at once, with no retry and no exception attached.
        val account = preferences.getAccount(data.accountId) ?: return OperationResult.FAILED("Account is null")
        return OperationHelper.resultOf("Upload draft") {
            commandsProvider.getUploadDraftCommand(account, data.mailId).doCommand()
        }
    }

    override fun onError(operationResult: OperationResult) {
        // RETRY results publish nothing, so the user sees an error only for a permanent server
        // failure or a missing account.
        if (operationResult is OperationResult.FAILED) {
            messageDispatcher.publishTemplatedError(
                accountId = data.accountId,
                appMessageLocation = AppMessageLocation.MAIL_LIST,
                templatedAppMessage = ErrorAppMessageTemplate(
                    1,
                    R.plurals.operation_queue_subject_draft,
                    R.plurals.operation_queue_operation_save,
                    R.string.operation_queue_server_error,
                    R.string.operation_queue_user_action_retry_later
                )
            )
        }
    }
}
