/*
 * Retries pending work once the device is online. Each run first triggers the operation queue,
 * then, for every account, processes pending persisted commands and sends pending messages.
 * schedule registers one request under a fixed tag and replaces any pending one, so repeated calls
 * do not stack up jobs. An exception during a run is logged and the job asks to be rescheduled
 * instead of reporting success.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import javax.inject.Inject;

import timber.log.Timber;

public class RetryOperationsJob extends Job {

    public static final String TAG = "connectivity-listening-job";

    @Inject
    Preferences preferences;
    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;
    @Inject
    OperationQueue operationQueue;
    @Inject
    CrashManager crashManager;

    public RetryOperationsJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RetryOperationsJob", "Job"));
        try {

            // Triggered once per run, before the per-account work.
            operationQueue.triggerQueueWork();

            // An exception from any account skips the accounts after it; they are retried when the
            // rescheduled run comes.
            for (Account account : preferences.getAccounts()) {
                // A new enqueuer is created for each account, identified by its UUID.
                new PersistentCommandEnqueuer().processPendingCommands(account.getUuid());
                restNonPersistedCommandsExecutor.sendPendingMessages(account);
            }
            return Result.SUCCESS;
        } catch (Exception exception) {
            Timber.e(exception, "Could not retry commands");
        }
        // Reached only through the catch block; a completed loop has already returned SUCCESS.
        return Result.RESCHEDULE;
    }

    public static void schedule() {
        ComponentProvider.getApplicationComponent().getCrashManager().addBreadcrumb(new GenericBreadcrumb("Schedule RetryOperationsJob", "Job"));
        JobRequest.Builder builder = new JobRequest.Builder(TAG);
        // Same immediate 1 to 2 ms window as RefreshFolderJob; the enforced CONNECTED requirement
        // is what makes the job wait for a network.
        builder.setExecutionWindow(1, 2)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .setRequirementsEnforced(true)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
