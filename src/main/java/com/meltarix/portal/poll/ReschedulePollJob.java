/*
 * Job that, once run, asks the injected PollController to reschedule polling. schedule queues it
 * to run almost at once and replaces any pending request with the same tag.
 */
package com.meltarix.portal.poll;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import javax.inject.Inject;

public class ReschedulePollJob extends Job {

    public static final String TAG = "ReschedulePollJob.TAG";

    @Inject
    PollController pollController;

    /**
     * Injection happens in the constructor so pollController is already set when the library calls
     * onRunJob.
     */
    public ReschedulePollJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull final Params params) {
        ComponentProvider.getApplicationComponent()
                .getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Starting ReschedulePollJob", "Job"));
        pollController.reschedulePoll();
        return Job.Result.SUCCESS;
    }

    public static void schedule() {
        ComponentProvider.getApplicationComponent()
                .getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Schedule ReschedulePollJob", "Job"));
        // A 1 to 2 ms window means no real delay, and setUpdateCurrent collapses repeated calls
        // into one pending request.
        new JobRequest.Builder(ReschedulePollJob.TAG)
                .setExecutionWindow(1, 2)
                .setUpdateCurrent(true)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
