package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import android.os.Build;

/**
 * Handles subscription to MediaStore in order to detect new/modified media and act upon this
 * information (trigger media backup/backup advertisement). Depending on API level media detection
 * is delegated to a service (for API < 24) or a job (for API >= 24)
 */
public class MediaObservingServiceController {

    private final Context context;

    /**
     * API 24 is the cutoff because JobInfo.TriggerContentUri exists only from N; older versions
     * fall back to the long-running service.
     */
    MediaObservingServiceController(final Context context) {
        this.context = context;
    }

    /**
     * Each start and stop pair is routed by API level, so both calls in a pair always reach the
     * same mechanism.
     */
    void startObservingMediaStoreForMediaBackup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MediaContentObserverJobService.scheduleMediaBackupJob(context);
        } else {
            MediaBackupService.startServiceToDoBackup(context);
        }
    }

    void stopObservingMediaStoreForMediaBackup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MediaContentObserverJobService.stopMediaBackupJob(context);
        } else {
            MediaBackupService.stopServiceToDoBackup(context);
        }
    }

    void startObservingMediaStoreForShowingMediaBackupAdvertisement() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MediaContentObserverJobService.scheduleMediaBackupAdvertisingJob(context);
        } else {
            MediaBackupService.startServiceToAdvertiseBackup(context);
        }
    }

    void stopObservingMediaStoreForShowingMediaBackupAdvertisement() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MediaContentObserverJobService.stopMediaBackupAdvertisingJob(context);
        } else {
            MediaBackupService.stopServiceToAdvertiseBackup(context);
        }
    }
}
