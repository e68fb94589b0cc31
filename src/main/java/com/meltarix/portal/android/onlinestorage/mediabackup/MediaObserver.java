/*
 * Content observer registered by MediaBackupService for image and video changes. Each notification
 * is handed to the injected executor. There, if media backup is active, the task records a
 * crash-tracking breadcrumb, syncs backup folders and starts the upload.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import android.database.ContentObserver;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;

import timber.log.Timber;

public class MediaObserver extends ContentObserver {

    private final Context context;
    private final MediaObserverExecutor executorService;
    private final MediaUploader mediaUploader;
    private final BackupFolderHelperTools backupFolderHelperTools;

    MediaObserver(final Context context, final MediaObserverExecutor executorService) {
        // No Handler is given, so onChange is not posted to a looper thread; the work is moved
        // onto the executor instead.
        super(null);
        // Holds the application context rather than the one passed in, so the observer does not
        // keep that service instance.
        this.context = context.getApplicationContext();
        this.executorService = executorService;
        mediaUploader = new MediaUploader();
        backupFolderHelperTools = new BackupFolderHelperTools();
    }

    /**
     * Starts a media backup when the MediaStore has changed and media backup is active. Only
     * required for Android < 7.0 , see MediaContentObserverJobService
     *
     * @param selfChange true if the change was caused by this observer.
     */
    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        Timber.d("Media observer onChange triggered");
        executorService.execute(
                () -> {
                    // The active check runs inside the task at every change, so later
                    // notifications do nothing once backup is inactive, even while the observer
                    // stays registered.
                    if (mediaUploader.isMediaBackupActive()) {
                        CrashInfo.addBreadcrumb(
                                new GenericBreadcrumb("MediaObserver triggered", "autobackup"));
                        backupFolderHelperTools.syncBackupFolders();
                        mediaUploader.startMediaBackup(context);
                    }
                });
    }
}
