/*
 * Job that calls PushController.setupPushers, passing along whether registration should be forced.
 * schedule stores that flag in the request extras, and onRunJob reads it back when the library
 * runs the job, so the flag lasts until execution. A crash breadcrumb is logged both at scheduling
 * and at run.
 */
package com.meltarix.portal.push;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import timber.log.Timber;

public class RestartPushJob extends Job {

    private static final String FORCE_REGISTRATION_EXTRA = "force_registration";

    public static final String TAG = "RestartPushJob.RESTART_PUSHERS";

    private final PushController pushController = new PushController();

    @NonNull
    @Override
    protected Result onRunJob(@NonNull final Params params) {
        ComponentProvider.getApplicationComponent()
                .getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Starting RestartPushJob", "Job"));
        Timber.i("Rescheduling pushers");
        pushController.setupPushers(shouldForceRegistration(params));

        return Result.SUCCESS;
    }

    private boolean shouldForceRegistration(Params params) {
        // A request without the extra runs without forcing registration, the same as one holding
        // false.
        return params.getExtras().getBoolean(FORCE_REGISTRATION_EXTRA, false);
    }

    public static void schedule(boolean forceRegistration) {
        ComponentProvider.getApplicationComponent()
                .getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Schedule RestartPushJob", "Job"));
        com.evernote.android.job.util.support.PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putBoolean(FORCE_REGISTRATION_EXTRA, forceRegistration);

        // Requirements are enforced, so the job waits until the network is connected. The linear
        // 30000 ms backoff applies only if a run asks to be retried. setUpdateCurrent replaces a
        // pending request, so a later call with false overrides an earlier pending true.
        new JobRequest.Builder(RestartPushJob.TAG)
                .setExecutionWindow(1, 2)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setExtras(extras)
                .setUpdateCurrent(true)
                .setRequirementsEnforced(true)
                .setBackoffCriteria(30_000, JobRequest.BackoffPolicy.LINEAR)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
