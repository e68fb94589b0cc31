/*
 * Schedules the next retry of queued operations in one of two ways: through
 * RetryOperationsJob.schedule, or through a one-off request with a fixed time window. Both use the
 * RetryOperationsJob tag.
 */
package com.meltarix.portal.evernotejob;

import com.evernote.android.job.JobRequest;
import com.meltarix.portal.android.mail.operationqueue.RetryScheduler;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Retries the operation queue through RetryOperationsJob: once the device is online, or, when the
 * failure was not about connectivity, after a short delay.
 */
public class RetryCommandsScheduler implements RetryScheduler {

    static final long RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30);

    @Inject
    public RetryCommandsScheduler() {
    }

    @Override
    public void scheduleRetry(boolean waitForInternet) {
        if (waitForInternet) {
            RetryOperationsJob.schedule();
        } else {
            // With the 30 s delay the job may start between 30 000 and 60 000 ms from now.
            // setUpdateCurrent replaces an already pending request with the same tag instead of
            // adding a second one.
            new JobRequest.Builder(RetryOperationsJob.TAG)
                    .setExecutionWindow(RETRY_DELAY_MILLIS, 2 * RETRY_DELAY_MILLIS)
                    .setUpdateCurrent(true)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
        }
    }
}
