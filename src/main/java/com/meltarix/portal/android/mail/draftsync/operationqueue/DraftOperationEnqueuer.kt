/*
 * Turns draft requests into queue operations: each enqueue call builds the operation data, asks
 * DraftOperationFactory for the operation and adds it to the queue of the shared handle. An
 * OperationQueueException while enqueuing is logged and swallowed, so callers get no signal that
 * the operation was not queued.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts.DeleteDraftsOperationData
import com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft.UploadDraftOperationData
import com.meltarix.portal.android.mail.operationqueue.OperationQueueException
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle
import timber.log.Timber

/**
 * Puts draft uploads and deletions into the draft operation queue, which runs them in order on its own thread.
 */
class DraftOperationEnqueuer(
    private val queueHandle: OperationQueueHandle,
    private val operationFactory: DraftOperationFactory
) {

    fun enqueueUploadDraft(accountId: Long, draftId: Long, revisionId: Long) {
        add { queueHandle.queue.addToQueue(operationFactory.createUploadDraftOperation(
            UploadDraftOperationData(accountId, draftId, revisionId))) }
    }

    fun enqueueDeleteDrafts(accountId: Long, draftIds: List<Long>) {
        // An empty id list adds nothing, so the queue never gets a delete operation without
        // drafts.
        if (draftIds.isEmpty()) return
        add { queueHandle.queue.addToQueue(operationFactory.createDeleteDraftOperation(
            DeleteDraftsOperationData(accountId, draftIds))) }
    }

    /** Runs what is queued, e.g. operations that waited for a connection. */
    fun triggerDraftOperations() {
        queueHandle.queue.triggerQueueWork()
    }

    /**
     * Only OperationQueueException is caught; any other exception from the factory or the queue
     * still reaches the caller.
     */
    private fun add(block: () -> Unit) {
        try {
            block()
        } catch (e: OperationQueueException) {
            Timber.e(e, "Could not queue draft operation")
        }
    }
}
