/*
 * Debounces actions through a Handler. Each call cancels whatever is still pending and schedules
 * the new action so that at least the requested interval separates it from the start of the
 * previous run.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog

import android.os.Handler
import kotlin.math.max

class ActionExecuterWithInterval {

    private var lastExecutionTimeMillis = 0L
    private val handler = Handler()

    fun executeWithIntervalAndCancelNotYetExecutedAction(
        action: () -> Unit,
        intervalFromPreviousExecution: Long = 0
    ): Boolean {
        handler.removeCallbacksAndMessages(null)
        val millisFromLastAction = System.currentTimeMillis() - lastExecutionTimeMillis
        // With an interval of 500 and the last run 200 ms ago, the delay is 300. With no earlier
        // run, the elapsed time is huge and the delay clamps to 0.
        return handler.postDelayed(object : Runnable {
            override fun run() {
                lastExecutionTimeMillis = System.currentTimeMillis()
                action()
            }
        }, max(0L, intervalFromPreviousExecution - millisFromLastAction))
    }

}
