/*
 * Runs inside the draft queue: onExecute asks DraftRepo to upload the given revision and turns the
 * sync state it returns into a queue result.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperations
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import timber.log.Timber

/**
 * Uploads one revision of a draft; a connection problem keeps it in the queue for a retry once online.
 */
internal class UploadDraftOperation(
    data: UploadDraftOperationData,
    private val draftRepo: DraftRepo
) : Operation<UploadDraftOperationData>(data) {

    override fun getType(): OperationType = DraftOperations.UPLOAD_DRAFT

    override fun preQueueStep() {}

    override fun onExecute(): OperationResult =
        when (val state = draftRepo.executeUploadDraft(data.accountId, data.draftId, data.revisionId)) {
            DraftSyncState.SYNCED -> OperationResult.SUCCESS()
            // Only CONNECTION_ERROR yields a retry; every other state that is not SYNCED, such as
            // MESSAGE_TOO_BIG or AUTHORIZATION_ERROR, ends the operation as FAILED with that state
            // in the message.
            DraftSyncState.CONNECTION_ERROR -> OperationResult.RETRY("No connection for draft ${data.draftId}", null, true)
            else -> OperationResult.FAILED("Upload of draft ${data.draftId} failed: $state")
        }

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Upload draft operation failed: %s", operationResult.message)
    }
}
