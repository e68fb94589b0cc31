/*
 * Turns failures from server steps into queue results. resultOf runs a step and maps its outcome,
 * and shouldScheduleForInternet, which resultOf also uses, decides from the exception's cause
 * chain whether a retry should wait for connectivity.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.commands.NoNetworkCommandException
import java.io.IOException

object OperationHelper {
    /**
     * A failure caused by a missing or broken connection is retried once the device is online
     * again; any other failure is retried on the next queue run.
     */
    @JvmStatic
    fun shouldScheduleForInternet(e: Throwable): Boolean {
        var cause: Throwable? = e
        // Walks from e down through its causes. The first NoNetworkCommandException or IOException
        // gives true, and a LoginException reached first ends the walk with false. For example, a
        // CommandException caused by an IOException gives true, while a LoginException caused by
        // an IOException gives false.
        while (cause != null) {
            if (cause is NoNetworkCommandException || cause is IOException) {
                return true
            }
            if (cause is LoginException) {
                return false
            }
            cause = cause.cause
        }
        return false
    }

    /**
     * Runs one server step of an operation: a CommandException that is a permanent QueueException
     * fails the operation, any other one asks for a retry.
     */
    @JvmStatic
    fun resultOf(description: String, step: () -> Unit): OperationResult {
        return try {
            step()
            OperationResult.SUCCESS()
        } catch (e: CommandException) {
            if (e is QueueException && e.isPermanentFailure) {
                OperationResult.FAILED("$description failed", e)
            } else {
                OperationResult.RETRY("$description failed, will retry", e, shouldScheduleForInternet(e))
            }
        }
    }
}
