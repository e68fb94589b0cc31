/*
 * Gives work a volatile flag, so a cancel from another thread is seen at once by the thread
 * running it.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

/**
 * Work for the CancellableExecutor that stops early once cancelled; run() checks isCancelled().
 */
public abstract class CancellableRunnable implements Runnable {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
