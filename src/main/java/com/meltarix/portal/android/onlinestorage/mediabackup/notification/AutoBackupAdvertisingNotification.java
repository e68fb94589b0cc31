/*
 * Posts one high-priority notification inviting the user to turn on auto backup, and records a
 * tracking view each time it is posted. The builder comes from the application component's file
 * notification manager, and this class adds the text, the large icon and two actions. The two
 * actions, a tap on the body and a swipe-away all start NotificationIntentHandlingService. The
 * service acts on the settings or dismiss action and cancels the notification using the id carried
 * as an extra.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

/**
 * Shows the advertising notification for the auto backup feature.
 */

public class AutoBackupAdvertisingNotification {

    /**
     * Serves as both the notification id and the PendingIntent request code, so posting again
     * replaces the earlier advertising notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 12327;

    private final android.app.NotificationManager notificationService;

    protected final Context context;

    private final Tracker tracker;


    public AutoBackupAdvertisingNotification(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
        notificationService = (android.app.NotificationManager) this.context.getSystemService(Context
                .NOTIFICATION_SERVICE);
    }

    /**
     * Show the advertising notification to enable the auto backup feature.
     *
     * @param largeIcon the large icon for the notification as bitmap.
     */
    public void showNotification(Bitmap largeIcon) {
        // Read once because the same text fills both the collapsed content line and the expanded
        // big-text style.
        String text = context.getString(R.string.cloud_autobackup_notification_text);

        NotificationCompat.Builder builder = ComponentProvider.getApplicationComponent()
                                                              .getFileNotificationManager()
                                                              .getFileNotificationBuilder();
        builder.setSmallIcon(R.drawable.cloud_ic_notification_icon);
        builder.setContentTitle(context.getString(R.string.cloud_autobackup_notification_title));
        builder.setContentText(text);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);
        builder.setLargeIcon(largeIcon);
        // The yes action and the body tap share the settings intent, and the no action and the
        // swipe-away share the dismiss intent, so the service handles each pair the same way.
        builder.addAction(R.drawable.cloud_ic_action_settings, context.getString(R.string
                .cloud_autobackup_notification_yes), createSettingsPendingIntent());
        builder.addAction(R.drawable.cloud_ic_action_close_png, context.getString(R.string
                .cloud_autobackup_notification_no), createDismissPendingIntent());
        builder.setContentIntent(createSettingsPendingIntent());
        builder.setDeleteIntent(createDismissPendingIntent());
        // A tap does not remove the notification by itself; the service cancels it when it handles
        // the settings action.
        builder.setAutoCancel(false);
        builder.setPriority(Notification.PRIORITY_HIGH);

        Notification notification = builder.build();
        notificationService.notify(NOTIFICATION_ID, notification);

        // Tracking follows notify and runs once per call, so each repost counts as a new view.
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_VIEW, "campaign=PhotoUploadNotification");
    }

    /**
     * Both factory methods use the same request code and target service; their different action
     * strings keep the two PendingIntents apart, and FLAG_UPDATE_CURRENT refreshes the extras of
     * an existing match rather than creating another.
     */
    private PendingIntent createDismissPendingIntent() {
        Intent receiverIntent = new Intent(context, NotificationIntentHandlingService.class);
        receiverIntent.setAction(NotificationIntentHandlingService.getPendingIntentActionAdvertisingDismissNotification(context));
        receiverIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);
        return PendingIntent.getService(context, NOTIFICATION_ID, receiverIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createSettingsPendingIntent() {
        Intent receiverIntent = new Intent(context, NotificationIntentHandlingService.class);
        receiverIntent.setAction(NotificationIntentHandlingService.getPendingIntentActionAdvertisingAutoBackupSettings(context));
        receiverIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);
        return PendingIntent.getService(context, NOTIFICATION_ID, receiverIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
    }
}
