/*
 * Single-thread executor for media observation work that keeps at most one task waiting. Its queue
 * never rejects an offer: it evicts the waiting task to make room. A burst of submissions
 * therefore runs the current task and then only the newest one.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import com.google.common.util.concurrent.ThreadFactoryBuilder
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class MediaObserverExecutor : ThreadPoolExecutor(
    THREAD_COUNT,
    THREAD_COUNT,
    0L,
    TimeUnit.MILLISECONDS,
    EvictingBlockingQueue(1),
    createThreadFactory()
) {
    // Drops the oldest queued element to make room for a new one
    class EvictingBlockingQueue<E>(capacity: Int) : ArrayBlockingQueue<E>(capacity) {
        override val size: Int
            get() = super.size

        /**
         * Example with capacity 1: A is running, B is queued, then C arrives; B is polled away and
         * C queued, so A then C run.
         */
        override fun offer(item: E): Boolean {
            while (!super.offer(item)) {
                poll()
            }
            return true
        }

        @Throws(InterruptedException::class)
        override fun offer(item: E, timeout: Long, unit: TimeUnit): Boolean {
            while (true) {
                // The timed variant waits up to the timeout for space, then evicts the head and
                // tries again, so it only returns true.
                if (!super.offer(item, timeout, unit)) {
                    poll()
                    continue
                }
                return true
            }
        }
    }

    companion object {
        const val THREAD_COUNT = 1
        /**
         * Names threads like "MediaObserverExecutor-0" so they are identifiable in thread dumps.
         */
        private fun createThreadFactory(): ThreadFactory = ThreadFactoryBuilder().setNameFormat("MediaObserverExecutor-%d").build()
    }
}
