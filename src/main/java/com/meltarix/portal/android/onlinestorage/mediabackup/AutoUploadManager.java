/*
 * Drives the media backup feature. It reads and writes user settings through AutoUploadStore and
 * acts on them: it starts or stops media-store observation, kicks, pauses or cancels queued
 * auto-upload items, and schedules or cancels a resume job. Backup counts as on only when the user
 * flag is set and the server hard-kill switch is off. startOrStopAutoUpload applies the current
 * state and must be called after settings change. Pausing is held as a single paused-until
 * timestamp, where -1 means not paused.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * It's responsible for managing Back-Up feature
 */
public class AutoUploadManager {
    private final Context context;

    private final TrackerStore trackerStore;
    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final SyncDatabaseHelper syncDatabaseHelper;
    private final AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences;
    private final RxCommandExecutor rxCommandExecutor;
    private final TransferQueueHelper transferQueueHelper;
    private final AutoUploadStore autoUploadStore;
    private final CurrentTime currentTime;
    private final MediaObservingServiceController mediaObservingServiceController;
    private final AutobackupConfig autobackupConfig;
    private final AutoUploadResumingJob.Scheduler autoUploadResumingJobScheduler;

    public AutoUploadManager(final Context context,
                             final TrackerStore trackerStore,
                             final OnlineStorageAccountManager onlineStorageAccountManager,
                             final SyncDatabaseHelper syncDatabaseHelper,
                             final AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences,
                             final RxCommandExecutor rxCommandExecutor,
                             final TransferQueueHelper transferQueueHelper,
                             final AutoUploadStore autoUploadStore,
                             final CurrentTime currentTime,
                             final MediaObservingServiceController mediaObservingServiceController,
                             final AutobackupConfig autobackupConfig,
                             final AutoUploadResumingJob.Scheduler autoUploadResumingJobScheduler) {
        this.context = context;
        this.trackerStore = trackerStore;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.syncDatabaseHelper = syncDatabaseHelper;
        this.autoBackupAdvertisingPreferences = autoBackupAdvertisingPreferences;
        this.rxCommandExecutor = rxCommandExecutor;
        this.transferQueueHelper = transferQueueHelper;
        this.autoUploadStore = autoUploadStore;
        this.currentTime = currentTime;
        this.mediaObservingServiceController = mediaObservingServiceController;
        this.autobackupConfig = autobackupConfig;
        this.autoUploadResumingJobScheduler = autoUploadResumingJobScheduler;
    }

    public boolean isAutoUploadEnabled() {
        // Example: the user has enabled backup but the hard kill is on; the result is false, so
        // stopAutoUpload takes its server-disabled branch.
        return autoUploadStore.isEnabledByUser() && !autobackupConfig.isAutoBackupHardKillOn();
    }

    public boolean isUsePhotoCellular() {
        return autoUploadStore.isUsePhotoCellular();
    }

    public boolean isUseVideoCellular() {
        return autoUploadStore.isUseVideoCellular();
    }

    public boolean isUploadWhileChargingOnly() {
        return autoUploadStore.isUploadWhileChargingOnly();
    }

    public boolean isUploadWhileRoaming() {
        return autoUploadStore.isUploadWhileRoaming();
    }

    public boolean isAutoUploadResumed() {
        // Resumed means the pause deadline lies strictly before now; -1, which resume and stop
        // write, is below any non-negative time, so it reads as resumed. A deadline equal to now
        // still counts as paused.
        return autoUploadStore.getPausedUntil() < currentTime.getMillis();
    }

    public void setBackupEnabled(boolean enabled) {
        // Only the flag is stored; nothing starts or stops until startOrStopAutoUpload is called.
        autoUploadStore.setEnabledByUser(enabled);
    }

    public void setUseCellularForPhoto(final boolean state) {
        // Adds a crash-report breadcrumb carrying the new value before storing it; the other three
        // setters follow the same pattern.
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setUseCellularForPhoto",
                "autobackup",
                Collections.singletonMap("value", String.valueOf(state))));
        autoUploadStore.setUsePhotoCellular(state);
    }

    public void setUseCellularForVideo(final boolean state) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setUseCellularForVideo",
                "autobackup",
                Collections.singletonMap("value", String.valueOf(state))));
        autoUploadStore.setUseVideoCellular(state);
    }

    public void setBackupWhileChargingOnly(final boolean state) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setBackupWhileChargingOnly",
                "autobackup",
                Collections.singletonMap("value", String.valueOf(state))));
        autoUploadStore.setUploadWhileChargingOnly(state);
    }

    public void setBackupWhileRoaming(final boolean state) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setBackupWhileRoaming",
                "autobackup",
                Collections.singletonMap("value", String.valueOf(state))));
        autoUploadStore.setUploadWhileRoaming(state);
    }

    public void startOrStopAutoUpload() {
        if (isAutoUploadEnabled()) {
            startAutoUpload();
        } else {
            stopAutoUpload();
        }
        // Checked after start or stop and requires backup to be off, so one call never starts both
        // backup observation and advertising observation.
        if (canShowAutoBackupAdvertisement()) {
            mediaObservingServiceController.startObservingMediaStoreForShowingMediaBackupAdvertisement();
        } else {
            mediaObservingServiceController.stopObservingMediaStoreForShowingMediaBackupAdvertisement();
        }
    }

    private boolean canShowAutoBackupAdvertisement() {
        // Example: backup is off and advertising is enabled, but no account exists; the result is
        // false, so advertising observation is stopped.
        return !isAutoUploadEnabled()
                && autoBackupAdvertisingPreferences.isAutoBackupAdvertisingEnabled()
                && !onlineStorageAccountManager.getListOfAccounts().isEmpty();
    }

    private void startAutoUpload() {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("toggleAutoBackup", "autobackup"));
        // -1 means no timestamp has been recorded. The time is set only on the first enable, and
        // only if the initial-duration pixel has not been sent, so enabling again keeps the
        // original time.
        if (trackerStore.getAutoUploadEnabledTimestamp() == -1 && !trackerStore.isInitialAutoUploadDurationPixelSent()) {
            trackerStore.setAutoUploadEnabledTimestamp(System.currentTimeMillis());
        }
        Timber.d("Backup enabled, service starts.");

        mediaObservingServiceController.startObservingMediaStoreForMediaBackup();

        // The backup run goes through the executor instead of running on the caller's thread; a
        // new MediaUploader is made for each run.
        rxCommandExecutor.execute(() -> new MediaUploader().startMediaBackup(context));
    }

    private void stopAutoUpload() {
        // Observation stops first, then pending auto-upload items are cancelled, any pause is
        // cleared and the resume job is cancelled, so a later start does not begin paused.
        mediaObservingServiceController.stopObservingMediaStoreForMediaBackup();

        cancelAutomaticBackups();

        autoUploadStore.setPausedUntil(-1);
        autoUploadResumingJobScheduler.cancel();

        if (autoUploadStore.isEnabledByUser()) {
            // still enabled by the user, so auto upload was disabled by the server:
            // reset the media ids of all medias
            syncDatabaseHelper.resetAllMediaIds();
            Timber.d("server disabled autobackup");
        } else {
            // The user turned backup off, so the backup account is cleared; the server-disabled
            // branch keeps the account and resets media ids instead.
            onlineStorageAccountManager.setAutobackupAccount(null);
            Timber.d("Backup disabled.");
        }
    }

    public void resumeAutoUpload() {
        // Clears the pause, kicks the transfer services so queued items can proceed, and cancels
        // the resume job that pauseAutoUpload scheduled.
        autoUploadStore.setPausedUntil(-1);
        transferQueueHelper.kickTransferServices();
        autoUploadResumingJobScheduler.cancel();
    }

    public void pauseAutoUpload() {
        // Example: at currentTime 1,000,000 ms, pausedUntil becomes 87,400,000 (1,000,000 +
        // 86,400,000), and the resume job is scheduled 86,400,000 ms from now.
        long pauseDurationMillis = TimeUnit.DAYS.toMillis(1);
        long pausedUntil = currentTime.getMillis() + pauseDurationMillis;
        autoUploadStore.setPausedUntil(pausedUntil);
        transferQueueHelper.pauseCurrentlyProcessedAutoUploadItems();
        autoUploadResumingJobScheduler.scheduleInMillis(pauseDurationMillis);
    }

    public void cancelAutomaticBackups() {
        // Public, so callers can cancel queued automatic items without changing the enabled flag;
        // stopAutoUpload also uses it.
        transferQueueHelper.markAutoUploadItemsCancelled();
    }

    public void resetSettings() {
        // Clears every stored setting at once, including the enabled flag and the pause deadline.
        autoUploadStore.clear();
    }

}
