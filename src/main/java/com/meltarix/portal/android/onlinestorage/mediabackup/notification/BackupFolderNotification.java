/*
 * Posts and removes per-folder notifications that ask whether a newly found media folder should be
 * backed up. showNewFolderNotification derives the notification id from the folder's bucket id. It
 * reuses that number as the request code, data URI and extras of every PendingIntent it attaches,
 * so NotificationIntentHandlingService can tell which folder and which notification each tap
 * belongs to. Posting goes through the platform NotificationManager and cancelNotification goes
 * through NotificationManagerCompat, and both address the notification by the same integer id.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * responsible for building and closing backup-folder notifications.
 *
 */
public class BackupFolderNotification {


    private final android.app.NotificationManager notificationService;
    private final NotificationManagerCompat notificationManager;
    protected final Context context;

    /**
     * Package-private, so only code in this package creates it; both notification managers are
     * looked up once from the given context.
     */
    BackupFolderNotification(Context context) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
        this.notificationService = (android.app.NotificationManager)context.getSystemService(Context
                .NOTIFICATION_SERVICE);
    }

    void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    void showNewFolderNotification(BackupFolder folder) {
        // The cast narrows the bucket id to int; a long of 4294967297 would become 1. Because the
        // id selects the notification, posting again for the same folder replaces the earlier one.
        int notificationId = (int) folder.getBucketID();
        NotificationCompat.Builder builder = ComponentProvider.getApplicationComponent()
                .getFileNotificationManager()
                .getFileNotificationBuilder();

        builder.setSmallIcon(R.drawable.cloud_ic_notification_icon);
        builder.setContentTitle(context.getString(R.string.cloud_notification_new_folder_found_title));
        builder.setContentText(context.getString(R.string.cloud_notification_new_folder_description,
                folder.getBucketName()));

        builder.addAction(R.drawable.cloud_ic_action_cancel, context.getString(R.string.cloud_notification_new_folder_found_skip),
                createDismissPendingIntent(notificationId));
        builder.addAction(R.drawable.cloud_ic_action_backup, context.getString(R.string.cloud_notification_new_folder_found_backup),
                createAddFolderPendingIntent(notificationId));

        // Tapping the body opens the backup folder list, and setAutoCancel(true) below removes the
        // notification on that tap; the two actions leave removal to the service.
        builder.setContentIntent(createContentIntent(notificationId));

        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_HIGH);

        Notification notification = builder.build();
        notificationService.notify(notificationId, notification);
    }

    private PendingIntent createContentIntent(int notificationId) {

        Intent contentIntent = new Intent(Intent.ACTION_VIEW, null, context, BackupFolderListActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing list activity forward and drops the
        // activities above it, instead of stacking a new copy.
        contentIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The data URI built from the id makes each folder's intent distinct. This matters because
        // getPendingIntent below uses request code 0 for every folder, and without the URI
        // FLAG_UPDATE_CURRENT would overwrite the extras of one shared PendingIntent.
        contentIntent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        contentIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // The parent stack declared for the activity is placed beneath it, so Back from the list
        // moves within the app.
        taskStackBuilder.addNextIntentWithParentStack(contentIntent);
        return taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createAddFolderPendingIntent(int notificationId) {
        Intent addFolderReceiver = new Intent(context, NotificationIntentHandlingService.class);
        addFolderReceiver.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        addFolderReceiver.setAction(NotificationIntentHandlingService.getPendingIntentActionAddFolder(context));
        // Bucket id and notification id get the same value; the service reads the first to enable
        // the folder and the second to cancel this notification.
        addFolderReceiver.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_BUCKET_ID, notificationId);
        addFolderReceiver.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);
        // The per-folder request code and data URI keep this PendingIntent separate from those of
        // other folders.
        return PendingIntent.getService(context, notificationId, addFolderReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createDismissPendingIntent(int notificationId) {
        Intent dismissReceiverIntent = new Intent(context, NotificationIntentHandlingService.class);
        dismissReceiverIntent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        dismissReceiverIntent.setAction(NotificationIntentHandlingService.getPendingIntentActionDismissNotification(context));
        dismissReceiverIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getService(context, notificationId, dismissReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


}
