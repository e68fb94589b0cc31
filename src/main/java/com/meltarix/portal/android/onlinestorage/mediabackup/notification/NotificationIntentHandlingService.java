/*
 * Receives the PendingIntents attached to the app's backup, advertising and transfer notifications
 * and carries out the chosen action on IntentService's worker thread. Each action string is the
 * package name plus a fixed suffix, built by the public static getters, so the notification
 * builders and this dispatcher produce the same string from any Context of the app. onHandleIntent
 * matches the incoming action against those getters and runs one handler, and most handlers read
 * the notification id extra and cancel that notification through the injected NotificationManager.
 * The constructor field-injects the dependencies from the application component before any intent
 * is handled.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import java.io.File;

import javax.inject.Inject;

public class NotificationIntentHandlingService extends IntentService {

    /**
     * Extra keys shared with the notification builders; both carry int values read with
     * getIntExtra.
     */
    public static final String PENDING_INTENT_EXTRA_BUCKET_ID = "PENDING_INTENT_EXTRA_BUCKET_ID";
    public static final String PENDING_INTENT_EXTRA_NOTIFICATION_ID = "PENDING_INTENT_EXTRA_NOTIFICATION_ID";

    private static final String PENDING_INTENT_ACTION_ADD_FOLDER = "PENDING_INTENT_ACTION_ADD_FOLDER";
    private static final String PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS = "PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS";
    private static final String PENDING_INTENT_ACTION_DISMISS_NOTIFICATION = "PENDING_INTENT_ACTION_DISMISS_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION = "PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION = "PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_PAUSE_TRANSFER_NOTIFICATION = "PENDING_INTENT_ACTION_PAUSE_TRANSFER_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_OPEN_DOWNLOAD_FOLDER = "PENDING_INTENT_ACTION_OPEN_DOWNLOAD_FOLDER";

    /**
     * These fields are package-private so the members injector in this package can assign them
     * directly.
     */
    @Inject
    NotificationManager notificationManager;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    TransferQueueHelper transferQueueHelper;
    @Inject
    Tracker tracker;
    @Inject
    AutoBackupAdvertising autoBackupAdvertising;
    @Inject
    AutoUploadManager autoUploadManager;
    @Inject
    FolderManagerOpener folderManagerOpener;

    public NotificationIntentHandlingService() {
        super("NotificationIntentHandlingService");
        // Injection runs in the constructor, so every field is set before onHandleIntent can use
        // it.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link Context#startService(Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or an action that matches none of the getters, is ignored. The getters
        // return distinct suffixes, so at most one handler runs per intent.
        if (intent != null) {
            final String action = intent.getAction();
            if (getPendingIntentActionAddFolder(this).equals(action)) {
                handleAddFolderAction(intent);
            } else if (getPendingIntentActionDismissNotification(this).equals(action)) {
                handleDismissAction(intent);
            } else if (getPendingIntentActionRetryTransferNotification(this).equals(action)) {
                handleRetryTransferNotification(intent);
            } else if (getPendingIntentActionAdvertisingAutoBackupSettings(this).equals(action)) {
                handleOpenAutoBackupPreferencesFromAutobackupAdvertising(intent);
            } else if (getPendingIntentActionAdvertisingDismissNotification(this).equals(action)) {
                handleDismissAdvertisingAutobackupAction(intent);
            } else if (getPendingIntentActionPauseTransferNotification(this).equals(action)) {
                // Pausing reads no notification id, so this branch leaves the notification in
                // place.
                autoUploadManager.pauseAutoUpload();
            } else if (getPendingIntentActionOpenDownloadFolder(this).equals(action)) {
                handleOpenDownloadFolder();
            }
        }
    }

    private void handleOpenAutoBackupPreferencesFromAutobackupAdvertising(Intent intent) {
        // Cancels the advertising notification first, since it was posted without auto-cancel. It
        // then broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to collapse the notification shade before
        // the activity opens.
        cancelNotification(intent);
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        Intent newIntent = new Intent(getApplicationContext(), AutouploadPreferencesActivity.class);
        // The campaign value matches the label sent to the tracker when the notification was shown
        // and again below.
        newIntent.putExtra("info.layer.pcl.campaign", "PhotoUploadNotification");
        newIntent.setFlags(getAutoBackupPreferencesIntentFlags());

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        // The parent stack sits under the preferences screen so Back leads into the app;
        // startActivities launches the whole stack from this service context.
        taskStackBuilder.addNextIntentWithParentStack(newIntent);
        taskStackBuilder.startActivities();

        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_ACTION, "campaign=PhotoUploadNotification");

        // Opening settings turns the advertising off, while the dismiss handler below only tracks
        // and cancels and leaves it enabled.
        autoBackupAdvertising.setAdvertisingEnabled(false);
    }

    private void handleDismissAdvertisingAutobackupAction(Intent intent) {
        cancelNotification(intent);

        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_DISMISS, "campaign=PhotoUploadNotification");
    }

    private void handleRetryTransferNotification(Intent intent) {
        // Clears errored and finished entries first, then restarts the transfer services, and
        // removes the notification last.
        transferQueueHelper.clearErrorsAndFinishedInQueue();

        transferQueueHelper.kickTransferServices();

        cancelNotification(intent);
    }

    private void handleDismissAction(Intent intent) {
        cancelNotification(intent);
    }

    private void handleAddFolderAction(Intent intent) {
        // BackupFolderNotification sets both extras to the same value; a missing extra yields 0.
        int bucketId = intent.getIntExtra(PENDING_INTENT_EXTRA_BUCKET_ID, 0);
        int notificationId = intent.getIntExtra(PENDING_INTENT_EXTRA_NOTIFICATION_ID, 0);
        BackupFolderHelperTools backupFolderHelperTools = new BackupFolderHelperTools();
        backupFolderHelperTools.enableBackUpFolder(bucketId);
        // Called only after the folder is enabled, so auto upload is re-evaluated after that
        // change.
        autoUploadManager.startOrStopAutoUpload();
        notificationManager.cancelNotification(notificationId);
    }

    private void handleOpenDownloadFolder() {
        // The path is the public Downloads directory plus the sync folder name from resources.
        // File drops the trailing separator, so the result equals downloads/name.
        File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                File.separator + getString(R.string.cloud_sync_folder_name) + File.separator);
        folderManagerOpener.openFolderManager(downloadFolder);
    }

    private void cancelNotification(Intent intent) {
        // Shared by the settings, dismiss, retry and advertising-dismiss handlers; a missing extra
        // gives id 0.
        int notificationId = intent.getIntExtra(PENDING_INTENT_EXTRA_NOTIFICATION_ID, 0);

        notificationManager.cancelNotification(notificationId);
    }

    /**
     * The package-name prefix keeps these actions apart from other apps' actions, and the same
     * getter is used both when building and when matching.
     */
    public static String getPendingIntentActionAddFolder(Context context) {
        return context.getPackageName() + ".PENDING_INTENT_ACTION_ADD_FOLDER";
    }

    public static String getPendingIntentActionDismissNotification(Context context) {
        return context.getPackageName() + ".PENDING_INTENT_ACTION_DISMISS_NOTIFICATION";
    }

    public static String getPendingIntentActionRetryTransferNotification(Context context) {
        return context.getPackageName() + ".PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION";
    }

    public static String getPendingIntentActionPauseTransferNotification(Context context) {
        return context.getPackageName() + ".PENDING_INTENT_ACTION_PAUSE_TRANSFER_NOTIFICATION";
    }

    public static String getPendingIntentActionAdvertisingAutoBackupSettings(Context context) {
        return context.getPackageName() + ".PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS";
    }

    public static String getPendingIntentActionAdvertisingDismissNotification(Context context) {
        return context.getPackageName() + ".PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION";
    }

    public static String getPendingIntentActionOpenDownloadFolder(Context context) {
        return context.getPackageName() + ".PENDING_INTENT_ACTION_OPEN_DOWNLOAD_FOLDER";
    }

    /**
     * Returns a fixed flag set for the preferences intent; setFlags replaces any flags already on
     * that intent.
     */
    private int getAutoBackupPreferencesIntentFlags() {
        return 1342701568;
    }
}
