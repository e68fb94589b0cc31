/*
 * Runs a one-off poll through the job library. schedule queues a request under TAG to fire after
 * the given delay. When it fires, onRunJob starts PollIntentService in the foreground and reports
 * success at once, so the poll itself happens in that service. cancelJob drops pending requests
 * with that tag.
 */
package com.meltarix.portal.poll;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.ServiceStarter;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

public class PollJob extends com.evernote.android.job.Job {

    public static final String TAG = "PollJob.TAG";

    @Override
    @NonNull
    protected Result onRunJob(Job.Params params) {
        ComponentProvider.getApplicationComponent()
                .getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Starting PollJob", "Job"));
        Context applicationContext = ComponentProvider.getApplicationComponent().getApplicationContext();
        ServiceStarter.startServiceAsForeground(applicationContext,
                new Intent(applicationContext, PollIntentService.class));
        return Job.Result.SUCCESS;
    }

    public static void schedule(int timeInSeconds) {
        ComponentProvider.getApplicationComponent()
                .getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Schedule PollJob", "Job"));
        // The window is in milliseconds: timeInSeconds 60 gives 60000 to 61000 ms, and
        // (timeInSeconds + 1) * 1000 only fits an int up to 2147482 seconds. setUpdateCurrent
        // replaces a pending request with the same tag, so the latest delay wins.
        new JobRequest.Builder(PollJob.TAG)
                .setExecutionWindow(timeInSeconds * 1000, (timeInSeconds + 1) * 1000)
                .setUpdateCurrent(true)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }

    public static void cancelJob() {
        new RxCommandExecutor().execute(() -> JobManager.instance().cancelAllForTag(TAG));
    }
}
