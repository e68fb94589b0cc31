/*
 * Refreshes one mail folder in the background once the device is connected. schedule stores the
 * account and folder ids in the job extras under a tag unique to the folder. onRunJob reads them
 * back, runs a refresher for that pair, then triggers the operation queue. Dependencies are
 * injected in the constructor from the application component, so that component must exist before
 * the job library instantiates the job.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import javax.inject.Inject;

public class RefreshFolderJob extends Job {

    /**
     * The folder id is appended to this prefix, giving each folder its own job tag.
     */
    public static final String TAG = "refresh_folder_";

    private static final String FOLDER_ID_EXTRA = "folder.id";
    private static final String ACCOUNT_ID_EXTRA = "account.id";

    @Inject
    MailRefresherProvider mailRefresherProvider;
    @Inject
    OperationQueue operationQueue;
    @Inject
    CrashManager crashManager;

    public RefreshFolderJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RefreshFolderJob", "Job"));
        PersistableBundleCompat extras = params.getExtras();
        // A missing extra reads as -1, which the check below rejects.
        long folderId = extras.getLong(FOLDER_ID_EXTRA, -1);
        long accountId = extras.getLong(ACCOUNT_ID_EXTRA, -1);

        // Zero, negative or missing ids end the run with FAILURE before any refresh happens.
        if (folderId <= 0 || accountId <= 0) {
            return Result.FAILURE;
        }

        mailRefresherProvider.getRefresher(accountId, folderId, true, false)
                .refresh();
        // Runs after the refresh, so the operation queue is triggered only once the folder refresh
        // has run.
        operationQueue.triggerQueueWork();
        return Result.SUCCESS;
    }

    public static void schedule(long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().getCrashManager().addBreadcrumb(new GenericBreadcrumb("Schedule RefreshFolderJob", "Job"));

        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putLong(FOLDER_ID_EXTRA, folderId);
        extras.putLong(ACCOUNT_ID_EXTRA, accountId);

        // For example, schedule(3, 42) uses tag "refresh_folder_42"; with setUpdateCurrent,
        // scheduling folder 42 again replaces its pending request, while other folders keep their
        // own.
        JobRequest.Builder builder = new JobRequest.Builder(TAG + folderId);
        // A 1 to 2 ms window asks for an immediate run, but the enforced CONNECTED requirement
        // holds the job until a network is available.
        builder.setExecutionWindow(1, 2)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setExtras(extras)
                .setUpdateCurrent(true)
                .setRequirementsEnforced(true)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
