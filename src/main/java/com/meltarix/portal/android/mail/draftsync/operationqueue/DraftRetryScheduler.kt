/*
 * Uses one main-thread Handler. Each scheduleRetry first drops any pending retry, so a burst of
 * requests collapses into one queue run a minute after the last request. queueHandle must be set
 * before the first retry fires.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import android.os.Handler
import android.os.Looper
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle
import com.meltarix.portal.android.mail.operationqueue.RetryScheduler

/**
 * Runs the draft queue again after a pause when an operation asked for a retry; the next mail sync also
 * triggers it (DraftOperationEnqueuer.triggerDraftOperations).
 */
class DraftRetryScheduler(private val retryDelayMillis: Long = 60_000L) : RetryScheduler {

    lateinit var queueHandle: OperationQueueHandle

    private val handler = Handler(Looper.getMainLooper())

    override fun scheduleRetry(waitForInternet: Boolean) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ queueHandle.queue.triggerQueueWork() }, retryDelayMillis)
    }
}
