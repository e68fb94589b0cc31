/*
 * Shows, updates and removes the status-bar notifications for upload, download and auto upload
 * transfers. Package-private entry points take a notification id as the transfer type and dispatch
 * to private helpers; an unknown id only logs an error. Progress notifications reuse the type's
 * id, so each call replaces the previous state. Result notifications use other ids: 1343 for
 * upload success, 1342 for download success, 1345 and 1344 for failures, and 1346 and 1347 for
 * paused. Everything is posted with a null tag, and every dismiss cancels by id alone.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueActivity;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueActivity;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Builds the notifications for file upload/download.
 */
public class TransferNotificationBuilder {

    /**
     * Read from the injected context in the constructor.
     */
    protected final NotificationManager notificationManager;
    @Inject
    Context context;
    @Inject
    FileNotificationManager fileNotificationManager;

    /**
     * Injection must run first, because the next line reads notificationManager from the injected
     * context, which is still null before inject.
     */
    public TransferNotificationBuilder() {
        ComponentProvider.getApplicationComponent().inject(this);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // type is the notification id: 1337 upload, 1339 download, 1341 auto upload
    void showDetailedNotification(int type, int downloadProgress, String filename) {
        // Progress here is a percentage for one file, drawn on a bar with a max of 100 and the
        // file name as text.
        switch (type) {
            case 1337:
                updateSingleUploadNotification(downloadProgress, filename);
                break;
            case 1339:
                updateSingleDownloadNotification(downloadProgress, filename);
                break;
            case 1341:
                updateSingleAutoUploadNotification(downloadProgress, filename);
                break;
            default:
                Timber.e("Wrong Type called");
                break;
        }
    }

    /**
     * Starts a transfer with an indeterminate bar, before any counts are known.
     */
    void showSingleItemNotification(int type) {
        switch (type) {
            case 1337:
                showUploadNotification();
                break;
            case 1339:
                showDownloadNotification();
                break;
            case 1341:
                showAutoUploadNotification();
                break;
            default:
                Timber.e("Wrong Type called");
                break;
        }
    }

    /**
     * Removes only the in-progress notification; paused notifications have their own ids and are
     * removed by hidePausedNotification.
     */
    void hideProgressNotification(int type) {
        switch (type) {
            case 1337:
                dismissUploadNotification();
                break;
            case 1339:
                dismissDownloadNotification();
                break;
            case 1341:
                dismissAutoUploadNotification();
                break;
            default:
                Timber.e("Wrong Type called");
                break;
        }
    }

    /**
     * Removes the paused notification for one direction: id 1346 for upload and 1347 for download.
     */
    void hidePausedNotification(int type) {
        switch (type) {
            case 1337:
                dismissUploadPausedNotification();
                break;
            case 1339:
                dismissDownloadPausedNotification();
                break;
            // Auto upload has no paused notification here, so there is nothing to remove.
            case 1341:
                // ignore
                break;
            default:
                Timber.e("Wrong Type called");
                break;
        }
    }

    /**
     * Shows progress for several items, counted in finished items; see updateNotification.
     */
    void showProgressNotification(int type, NotificationData notificationData) {
        switch (type) {
            case 1337:
                updateUploadNotification(notificationData);
                break;
            case 1339:
                updateDownloadNotification(notificationData);
                break;
            case 1341:
                updateAutoUploadNotification(notificationData);
                break;
            default:
                Timber.e("Wrong Type called");
                break;
        }
    }

    /**
     * There is no case for 1341, so a finished auto upload logs an error and shows nothing.
     */
    void showSuccessfulNotification(int type, int itemCount) {
        switch (type) {
            case 1337:
                showUploadSuccessNotification(itemCount);
                break;
            case 1339:
                showDownloadSuccessNotification(itemCount);
                break;
            default:
                Timber.e("Wrong Type called");
                break;
        }
    }

    void showFailedNotification(int type, int itemCount) {
        switch (type) {
            case 1337:
                showUploadFailedNotification(itemCount);
                break;
            case 1339:
                showDownloadFailedNotification(itemCount);
                break;
            // Auto upload failures share the upload failure notification, id 1345, and its retry
            // action.
            case 1341:
                showUploadFailedNotification(itemCount);
                break;
            default:
                Timber.e("Wrong Type called");
                break;
        }
    }

    /**
     * Only upload and download have paused notifications; 1341 falls through to the error log.
     */
    void showPausedNotification(int type) {
        switch (type) {
            case 1337:
                pauseUploadNotification();
                break;
            case 1339:
                pauseDownloadNotification();
                break;
            default:
                Timber.e("Wrong Type called");
                break;
        }
    }

    private void pauseUploadNotification() {
        Timber.d("pauseUploadNotification");

        // Tapping opens the upload queue; auto cancel is off, so the notification stays after the
        // tap.
        Notification notification = buildStaticNotification(context.getString(R.string.cloud_notification_title_upload_paused),
                context.getResources().getString(R.string.cloud_notification_text_upload_paused), android.R.drawable.stat_sys_warning,
                true, true)
                .build();
        // Id 1346 with a null tag is distinct from the quota warning that uses the same number,
        // because that one is posted with an account tag.
        notificationManager.notify(null, 1346, notification);
    }

    private void pauseDownloadNotification() {
        Timber.d("pauseDownloadNotification");

        Notification notification = buildStaticNotification(context.getString(R.string.cloud_notification_title_download_paused),
                context.getResources().getString(R.string.cloud_notification_text_download_paused),
                android.R.drawable.stat_sys_warning, true, false)
                .build();
        // Removed by dismissDownloadPausedNotification, which cancels id 1347.
        notificationManager.notify(null, 1347, notification);
    }

    private void showUploadNotification() {
        Timber.d("showUploadNotification");
        showInitialNotification(context.getString(R.string.cloud_notification_title_upload_in_progress),
                android.R.drawable.stat_sys_upload, 1337, true);
    }

    private void updateUploadNotification(NotificationData notificationData) {
        Timber.d("updateUploadNotification %s", notificationData.toString());
        updateNotification(notificationData, context.getString(R.string.cloud_notification_title_upload_in_progress),
                android.R.drawable.stat_sys_upload, 1337, true);
    }

    private void updateSingleUploadNotification(int uploadProgress, String filename) {
        Timber.d("updateSingleUploadNotification %d, %s", uploadProgress, filename);
        updateSingleFileNotification(uploadProgress, context.getString(R.string.cloud_notification_title_upload_in_progress),
                android.R.drawable.stat_sys_upload, 1337, true, filename);
    }

    private void showAutoUploadNotification() {
        Timber.d("showAutoUploadNotification");
        showInitialNotification(context.getString(R.string.cloud_notification_title_autoupload_in_progress),
                android.R.drawable.stat_sys_upload, 1341, true);
    }

    private void updateAutoUploadNotification(NotificationData notificationData) {
        Timber.d("updateAutoUploadNotification %s", notificationData.toString());
        updateNotification(notificationData, context.getString(R.string.cloud_notification_title_autoupload_in_progress),
                android.R.drawable.stat_sys_upload, 1341, true);
    }

    private void updateSingleAutoUploadNotification(int downloadProgress, String filename) {
        Timber.d("updateSingleAutoUploadNotification %d, %s", downloadProgress, filename);
        updateSingleFileNotification(downloadProgress, context.getString(R.string.cloud_notification_title_autoupload_in_progress),
                android.R.drawable.stat_sys_upload, 1341, true, filename);
    }

    private void showDownloadNotification() {
        Timber.d("showDownloadNotification");
        showInitialNotification(context.getString(R.string.cloud_notification_title_download_in_progress),
                android.R.drawable.stat_sys_download, 1339, false);
    }

    private void updateDownloadNotification(NotificationData notificationData) {
        Timber.d("updateDownloadNotification %s", notificationData.toString());
        updateNotification(notificationData, context.getString(R.string.cloud_notification_title_download_in_progress),
                android.R.drawable.stat_sys_download, 1339, false);
    }

    private void updateSingleDownloadNotification(int downloadProgress, String filename) {
        updateSingleFileNotification(downloadProgress,
                context.getString(R.string.cloud_notification_title_download_in_progress), android.R.drawable.stat_sys_download,
                1339, false, filename);
    }

    private void showUploadSuccessNotification(int itemCount) {
        Timber.d("showUploadSuccessNotification %d", itemCount);
        Notification notification = buildStaticNotification(
                context.getString(R.string.cloud_notification_title_upload_finished),
                context.getResources().getQuantityString(R.plurals.cloud_notification_contenttext_xfiles_uploaded,
                        itemCount,
                        itemCount),
                android.R.drawable.stat_sys_upload_done, false, false)
                .build();

        // No content intent is set and auto cancel is off, so tapping does nothing and the
        // notification stays until swiped or cancelled.
        notificationManager.notify(null, 1343, notification);
    }

    private void showDownloadSuccessNotification(int itemCount) {
        Timber.d("showDownloadSuccessNotification %d", itemCount);
        NotificationCompat.Builder downloadFinishedBuilder = buildStaticNotification(
                context.getString(R.string.cloud_notification_title_download_finished),
                context.getResources().getQuantityString(R.plurals.cloud_notification_contenttext_xfiles_downloaded, itemCount,
                        itemCount),
                android.R.drawable.stat_sys_download_done, false, false);

        // Unlike the upload result, tapping this one removes it and opens the download folder
        // through the service.
        downloadFinishedBuilder.setAutoCancel(true);
        downloadFinishedBuilder.setContentIntent(createOpenDownloadFolderPendingIntent(1342));

        Notification notification = downloadFinishedBuilder.build();
        notificationManager.notify(null, 1342, notification);
    }

    private void showUploadFailedNotification(int itemCount) {
        Timber.d("showUploadFailedNotification %d", itemCount);
        // Each error notification carries a retry action keyed by its own id, so 1345 and 1344
        // retry separately.
        showErrorNotification(context.getString(R.string.cloud_notification_title_upload_failed),
                context.getResources().getQuantityString(R.plurals.cloud_notification_contenttext_xfiles_failed, itemCount, itemCount),
                1345, true);
    }

    private void showDownloadFailedNotification(int itemCount) {
        Timber.d("showDownloadFailedNotification %d", itemCount);
        showErrorNotification(context.getString(R.string.cloud_notification_title_download_failed),
                context.getResources().getQuantityString(R.plurals.cloud_notification_contenttext_xfiles_failed, itemCount, itemCount),
                1344, false);
    }

    /**
     * setProgress(100, 0, true) draws an indeterminate bar; ongoing stops the user from swiping it
     * away while the transfer runs.
     */
    private void showInitialNotification(String title, int iconId, int notificationId, boolean isUpload) {
        NotificationCompat.Builder fileNotificationBuilder = fileNotificationManager.getFileNotificationBuilder();
        fileNotificationBuilder.setSmallIcon(iconId);
        fileNotificationBuilder.setContentTitle(title);
        fileNotificationBuilder.setProgress(100, 0, true);
        fileNotificationBuilder.setAutoCancel(false);
        fileNotificationBuilder.setOngoing(true);
        fileNotificationBuilder.setContentIntent(getPendingTransferActivityIntent(isUpload));

        Notification notification = fileNotificationBuilder.build();
        notificationManager.notify(null, notificationId, notification);
    }

    /**
     * Posts under the type's id, replacing the indeterminate notification from
     * showInitialNotification or the previous update.
     */
    private void updateNotification(NotificationData notificationData, String title, int iconId, int notificationId, boolean isUpload) {
        NotificationCompat.Builder fileNotificationBuilder = fileNotificationManager.getFileNotificationBuilder();
        fileNotificationBuilder.setSmallIcon(iconId);
        fileNotificationBuilder.setContentTitle(title);
        // Example: totalCount 10 with 4 finished and itemsLeft 6 draws the bar at 4 of 10 and
        // picks the plural form for 6.
        int itemsLeft = notificationData.getItemsLeft();
        String text = context.getResources().getQuantityString(R.plurals.cloud_notification_contenttext_xfiles_left, itemsLeft, itemsLeft);
        // Before Android N the count goes in the content text; from N on it goes in the sub text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileNotificationBuilder.setContentText(text);
        } else {
            fileNotificationBuilder.setSubText(text);
        }
        fileNotificationBuilder.setProgress(notificationData.getTotalCount(), notificationData.getSuccessfullyFinishedCount(), false);
        fileNotificationBuilder.setAutoCancel(false);
        fileNotificationBuilder.setOngoing(true);
        fileNotificationBuilder.setContentIntent(getPendingTransferActivityIntent(isUpload));

        // Only auto upload gets a pause button; plain upload and download have none.
        if (1341 == notificationId) {
            fileNotificationBuilder
                    .addAction(R.drawable.cloud_ic_notification_pause, context.getString(R.string.cloud_action_autoupload_pause),
                            createPausePendingIntent(notificationId));
        }

        Notification notification = fileNotificationBuilder.build();
        notificationManager.notify(null, notificationId, notification);
    }

    private void updateSingleFileNotification(int downloadProgress, String title, int iconId, int notificationId, boolean isUpload,
                                              String filename) {
        NotificationCompat.Builder fileNotificationBuilder = fileNotificationManager.getFileNotificationBuilder();
        fileNotificationBuilder.setSmallIcon(iconId);
        fileNotificationBuilder.setContentTitle(title);
        fileNotificationBuilder.setContentText(filename);
        // Unlike updateNotification, the bar here is a percentage out of 100, so the progress is
        // expected in 0 to 100, and the text is the file name.
        fileNotificationBuilder.setProgress(100, downloadProgress, false);
        fileNotificationBuilder.setAutoCancel(false);
        fileNotificationBuilder.setOngoing(true);
        fileNotificationBuilder.setContentIntent(getPendingTransferActivityIntent(isUpload));

        if (1341 == notificationId) {
            fileNotificationBuilder
                    .addAction(R.drawable.cloud_ic_notification_pause, context.getString(R.string.cloud_action_autoupload_pause),
                            createPausePendingIntent(notificationId));
        }

        Notification notification = fileNotificationBuilder.build();
        notificationManager.notify(null, notificationId, notification);
    }

    /**
     * Returns the builder unbuilt so callers can add auto cancel or a content intent first;
     * isUpload matters only when hasIntent is true.
     */
    private NotificationCompat.Builder buildStaticNotification(String title, String message, int iconId, boolean hasIntent, boolean isUpload) {
        NotificationCompat.Builder fileNotificationBuilder = fileNotificationManager.getFileNotificationBuilder();
        fileNotificationBuilder.setSmallIcon(iconId);
        fileNotificationBuilder.setContentTitle(title);
        fileNotificationBuilder.setContentText(message);
        fileNotificationBuilder.setAutoCancel(false);

        if (hasIntent) {
            fileNotificationBuilder.setContentIntent(getPendingTransferActivityIntent(isUpload));
        }

        return fileNotificationBuilder;
    }

    /**
     * Posts under the given id with the app icon, opens the matching queue on tap and offers a
     * retry action.
     */
    private void showErrorNotification(String title, String message, int notificationId, boolean isUpload) {
        NotificationCompat.Builder fileNotificationBuilder = fileNotificationManager.getFileNotificationBuilder();
        fileNotificationBuilder.setSmallIcon(R.drawable.cloud_ic_notification_icon);
        fileNotificationBuilder.setContentTitle(title);
        fileNotificationBuilder.setContentText(message);
        fileNotificationBuilder.setContentIntent(getPendingTransferActivityIntent(isUpload));
        fileNotificationBuilder.setAutoCancel(false);
        fileNotificationBuilder.addAction(R.drawable.cloud_ic_navigation_refresh, context.getString(R.string.cloud_notification_action_retry),
                createRetryPendingIntent(notificationId));

        Notification notification = fileNotificationBuilder.build();
        notificationManager.notify(null, notificationId, notification);
    }

    /**
     * Both the request code and the data come from the notification id, so each id has its own
     * PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras in place.
     */
    private PendingIntent createPausePendingIntent(int notificationType) {
        Intent intent = new Intent(context, NotificationIntentHandlingService.class);
        Uri uri = Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationType));
        intent.setData(uri);

        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionPauseTransferNotification(context));
        intent.putExtra("PENDING_INTENT_EXTRA_NOTIFICATION_ID", notificationType);

        return PendingIntent.getService(context, notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same pattern as the pause intent, but with the retry action; the id goes in both the data
     * and the extra.
     */
    private PendingIntent createRetryPendingIntent(int notificationType) {
        Intent intent = new Intent(context, NotificationIntentHandlingService.class);
        Uri uri = Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationType));
        intent.setData(uri);

        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionRetryTransferNotification(context));
        intent.putExtra("PENDING_INTENT_EXTRA_NOTIFICATION_ID", notificationType);

        return PendingIntent.getService(context, notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same pattern with the open-download-folder action; it is called with 1342, the download
     * success id.
     */
    private PendingIntent createOpenDownloadFolderPendingIntent(int notificationType) {
        Intent intent = new Intent(context, NotificationIntentHandlingService.class);
        Uri uri = Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationType));
        intent.setData(uri);

        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionOpenDownloadFolder(context));
        intent.putExtra("PENDING_INTENT_EXTRA_NOTIFICATION_ID", notificationType);

        return PendingIntent.getService(context, notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * All transfer notifications share request code 0. The target activity differs by direction
     * and the data path carries "true" or "false", so upload and download intents stay separate
     * while FLAG_UPDATE_CURRENT updates each in place.
     */
    private PendingIntent getPendingTransferActivityIntent(boolean isUpload) {
        final Intent intent;

        if (isUpload) {
            intent = UploadQueueActivity.Companion.newInstance(context, true);
        } else {
            intent = DownloadQueueActivity.Companion.newInstance(context, true);
        }

        Uri uri = Uri.withAppendedPath(Uri.EMPTY, String.valueOf(isUpload));
        intent.setData(uri);

        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Cancels by id with a null tag, which matches how this class posts all its notifications.
     */
    private void dismissAllOfType(int type) {
        notificationManager.cancel(type);
    }

    private void dismissDownloadNotification() {
        Timber.d("dismissDownloadNotification");
        notificationManager.cancel(1339);
    }

    private void dismissUploadNotification() {
        Timber.d("dismissUploadNotification");
        notificationManager.cancel(1337);
    }

    private void dismissAutoUploadNotification() {
        Timber.d("dismissAutoUploadNotification");
        notificationManager.cancel(1341);
    }

    private void dismissDownloadPausedNotification() {
        Timber.d("dismissDownloadPausedNotification");
        notificationManager.cancel(1347);
    }

    private void dismissUploadPausedNotification() {
        Timber.d("dismissUploadPausedNotification");
        notificationManager.cancel(1346);
    }

    /**
     * Clears the three progress notifications and both paused ones; success and failure
     * notifications, ids 1342 to 1345, are left in place.
     */
    public void dismissAllNotifications() {

        dismissAllOfType(1341);
        dismissAllOfType(1339);
        dismissAllOfType(1337);

        dismissUploadPausedNotification();
        dismissDownloadPausedNotification();
    }

}
