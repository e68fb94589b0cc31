/*
 * Reports failed asynchronous scheduling as a handled crash and ignores successful scheduling. One
 * shared instance serves all callers because it holds no state.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.JobRequest;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;

/**
 * Callback for scheduleAsync: a job that could not be scheduled is reported as a handled crash.
 */
public final class HandledCrashJobScheduleCallback implements JobRequest.JobScheduledCallback {

    public static final HandledCrashJobScheduleCallback CALLBACK = new HandledCrashJobScheduleCallback();

    private HandledCrashJobScheduleCallback() {
    }

    @Override
    public void onJobScheduled(int jobId, @NonNull String tag, @Nullable Exception exception) {
        // A null exception means the job was scheduled, so nothing is reported; the tag is added
        // to the message to tell which job failed.
        if (exception != null) {
            HandledCrashCreator.submitHandledCrash(exception, "Could not schedule job " + tag);
        }
    }
}
