/*
 * Turns the callback-based CocosRequestExecutor into a blocking call. The callback stores the
 * document or the error and counts down a one-shot latch, while the caller waits up to 60 seconds.
 * Every failure reaches the caller as a CommandException.
 */
package com.meltarix.portal.cocosconfig

import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.lib.commands.CommandException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Runs a cocos request and waits for its answer (commands run off the main thread). */
internal object CocosDownload {

    private const val TIMEOUT_SECONDS = 60L

    @Throws(CommandException::class)
    fun <DOCUMENT> download(executor: CocosRequestExecutor<DOCUMENT>): DOCUMENT {
        // A count of one, so the first callback releases the waiting thread.
        val latch = CountDownLatch(1)
        val result = ArrayList<DOCUMENT>(1)
        var error: Throwable? = null
        executor.executeCocosRequest(object : CocosCallback<DOCUMENT> {
            override fun onSuccess(document: DOCUMENT) {
                result.add(document)
                latch.countDown()
            }

            override fun onFailure(throwable: Throwable) {
                error = throwable
                latch.countDown()
            }
        })
        // await returns false when the time runs out; a callback that arrives later has no effect
        // on this call.
        if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw CommandException("Cocos request timed out")
        }
        // The error is checked before the document, so a failure wins; the callback's writes are
        // visible here because countDown happens-before a successful await returns.
        error?.let { throw CommandException("Cocos request failed", it) }
        // Reached with no error and an empty list, or with a document that is itself null.
        return result.firstOrNull() ?: throw CommandException("Cocos sent no document")
    }
}
