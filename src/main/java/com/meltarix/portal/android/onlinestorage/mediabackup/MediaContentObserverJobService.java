/*
 * On Android N and later, reacts to MediaStore changes through JobScheduler content-trigger jobs
 * instead of a running service. Static helpers schedule or cancel one of two job ids. buildJobInfo
 * gives both jobs the image URI as a trigger and adds the video URI only for the backup job. When
 * a trigger fires, onStartJob runs the work on the RxCommandExecutor. The backup job syncs folders
 * and then starts the upload; the advertising job updates advertising state when read permission
 * is granted. Each branch reports completion with jobFinished in a finally block.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Inject;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.N)
public class MediaContentObserverJobService extends JobService {

    /**
     * These ids identify the two jobs to the scheduler. onStartJob branches on them, and cancel
     * removes a job by id.
     */
    private static final int DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID = 456786;
    private static final int ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID = 456787;

    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    AutoBackupAdvertising autoBackupAdvertising;
    @Inject
    SystemPermission systemPermission;

    /**
     * Created in the constructor, not injected.
     */
    MediaUploader mediaUploader;
    BackupFolderHelperTools backupFolderHelperTools;

    public static void scheduleMediaBackupJob(final Context context) {
        scheduleMediaJob(context, DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID);
        Timber.d("scheduleMediaJob for media backup");
    }

    public static void stopMediaBackupJob(final Context context) {
        stopMediaJob(context, DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID);
        Timber.d("stopMediaBackupJob for media backup");
    }

    public MediaContentObserverJobService() {
        // Injects the three @Inject fields in the constructor, so they are set before the system
        // calls onStartJob.
        ComponentProvider.getApplicationComponent().inject(this);
        mediaUploader = new MediaUploader();
        backupFolderHelperTools = new BackupFolderHelperTools();
    }

    public static void scheduleMediaBackupAdvertisingJob(final Context context) {
        scheduleMediaJob(context, ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID);
        Timber.d("scheduleMediaJob for media backup advertising ");
    }

    public static void stopMediaBackupAdvertisingJob(final Context context) {
        stopMediaJob(context, ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID);
        Timber.d("stopMediaBackupAdvertisingJob for media backup advertising ");
    }

    private static void scheduleMediaJob(final Context context, final int jobId) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        // Scheduling with an existing job id replaces that job, so repeated calls leave one
        // pending job per id.
        jobScheduler.schedule(buildJobInfo(context, jobId));
    }

    private static void stopMediaJob(final Context context, final int jobId) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.cancel(jobId);
    }

    private static JobInfo buildJobInfo(final Context context, final int jobId) {
        JobInfo.Builder builder =
                new JobInfo.Builder(
                        jobId,
                        new ComponentName(
                                context.getPackageName(),
                                MediaContentObserverJobService.class.getName()));
        // Flag 0 leaves descendant notifications out, so only changes reported on the collection
        // URI itself trigger the job.
        builder.addTriggerContentUri(
                new JobInfo.TriggerContentUri(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        0));

        if (DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID == jobId) {
            // MediaObserver registers for video and image. Advertisement only for images.
            builder.addTriggerContentUri(
                    new JobInfo.TriggerContentUri(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            0));
        }

        return builder.build();
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean onStartJob(final JobParameters params) {
        Timber.d("media content has been changed with jobId: %s ", params.getJobId());

        // The method returns true below because the work continues on the executor. The job counts
        // as running until jobFinished is called.
        if (params.getJobId() == DO_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID) {
            rxCommandExecutor.execute(
                    () -> {
                        try {
                            // Folders are synced first, then the upload is started, inside the
                            // same executor task.
                            backupFolderHelperTools.syncBackupFolders();
                            mediaUploader.startMediaBackup(getApplicationContext());
                        } finally {
                            // Placed in finally, so the job is finished even if the sync or upload
                            // throws. Passing true asks the scheduler to run the job again under
                            // its backoff policy.
                            jobFinished(params, true);
                        }
                    });
        } else if (params.getJobId() == ADVERTISE_BACKUP_ON_MEDIA_CONTENT_CHANGE_JOB_ID) {
            rxCommandExecutor.execute(
                    () -> {
                        try {
                            // Without read permission the advertising work is skipped and only
                            // logged; the job still finishes in the finally block.
                            if (systemPermission.isReadPermissionGranted()) {
                                autoBackupAdvertising.onMediaStoreChange();
                                autoBackupAdvertising.showAdvertisingNotificationIfNeeded();
                            } else {
                                Timber.d(
                                        "AutoBackupAdvertising is not working because of missing permission: %s",
                                        Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        } finally {
                            jobFinished(params, true);
                        }
                    });
        }

        return true;
    }

    /**
     * Returning true asks the scheduler to reschedule the job when the system stops it early.
     */
    @Override
    public boolean onStopJob(final JobParameters params) {
        return true;
    }
}
