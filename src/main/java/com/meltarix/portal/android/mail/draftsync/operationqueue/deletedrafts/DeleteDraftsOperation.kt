/*
 * Runs a queued draft deletion: onExecute checks the account id, asks DraftRepo to delete the
 * listed drafts, and turns the outcome into an OperationResult. On a sync or login failure, the
 * same drafts are marked not hidden again before the failure is reported. onError only logs.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts

import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperations
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationQueueException
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType

import timber.log.Timber

internal class DeleteDraftsOperation(
    data: DeleteDraftsOperationData,
    private val draftRepo: DraftRepo
) : Operation<DeleteDraftsOperationData>(data) {

    override fun getType(): OperationType = DraftOperations.DELETE_DRAFT


    /**
     * Account ids below 1 fail at once without touching the repo; for example, accountId 0 returns
     * FAILED with the data in its message. Exceptions other than the two caught here propagate to
     * the caller.
     */
    override fun onExecute(): OperationResult {
        return try {
            if (data.accountId < 1) {
                OperationResult.FAILED("Invalid account id in data $data")
            } else {
                draftRepo.executeDeleteDraft(data.draftIds, data.accountId)
                OperationResult.SUCCESS()
            }
        } catch (e: DraftSyncException) {
            Timber.e(e, "DeleteDraftsOperation failed")
            // Clears the hidden flag on the same draft ids before reporting failure, so a failed
            // delete does not leave them hidden.
            draftRepo.setDraftItemNotHidden(data.draftIds, data.accountId)
            OperationResult.FAILED(
                "DeleteDraftsOperation failed",
                OperationQueueException("DeleteDraftException", e)
            )
        } catch (e: LoginException) {
            // Logged at Timber's highest level, then handled like the sync failure, but the result
            // carries only a message.
            Timber.wtf(e, "DeleteDraftsOperation failed because of LoginException")
            draftRepo.setDraftItemNotHidden(data.draftIds, data.accountId)
            OperationResult.FAILED("LoginException while deleting drafts")
        }
    }

    /**
     * Nothing is prepared before queueing.
     */
    override fun preQueueStep() {}

    override fun onError(operationResult: OperationResult) {
        Timber.w(operationResult.exception, "Operation failed")
    }
}
