/*
 * Called at most once per queue run, with the ORed RETRY flags.
 */
package com.meltarix.portal.android.mail.operationqueue;

/**
 * Schedules a later queue run for operations that asked for a retry. With waitForInternet the
 * run waits for a network connection.
 */
public interface RetryScheduler {
    void scheduleRetry(boolean waitForInternet);
}
