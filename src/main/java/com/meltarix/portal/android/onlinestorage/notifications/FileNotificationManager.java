/*
 * Creates one low-importance notification channel and builds notifications that post to it. The id
 * constants let each kind of notification be shown, replaced or cancelled separately, since
 * posting with an id already in use replaces that notification. On Android 8 and later,
 * notifications on a channel that has not been created are not shown, so createChannel must run
 * before any notification from getFileNotificationBuilder is posted.
 * buildBackgroundInfoNotification adds title, text, icon and ongoing flags on top of that builder.
 */
package com.meltarix.portal.android.onlinestorage.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.android.onlinestorage.module.R;

public class FileNotificationManager {

    /**
     * Each constant is distinct, so notifications of different kinds can be shown at the same time
     * without one replacing another.
     */
    public static final int UPLOAD_NOTIFICATION_ID = 1337;
    public static final int DOWNLOAD_NOTIFICATION_ID = 1339;
    public static final int AUTOUPLOAD_NOTIFICATION_ID = 1341;
    public static final int DOWNLOAD_SUCCESS_NOTIFICATION_ID = 1342;
    public static final int UPLOAD_SUCCESS_NOTIFICATION_ID = 1343;
    public static final int DOWNLOAD_ERROR_NOTIFICATION_ID = 1344;
    public static final int UPLOAD_ERROR_NOTIFICATION_ID = 1345;
    public static final int UPLOAD_PAUSED_NOTIFICATION_ID = 1346;
    public static final int DOWNLOAD_PAUSED_NOTIFICATION_ID = 1347;

    public static final int MIGRATION_NOTIFICATION_ID = 2337;
    public static final int QUEUE_NOTIFICATION_ID = 2339;

    /**
     * Must be the same in createChannel and getFileNotificationBuilder, otherwise built
     * notifications would target a channel that does not exist.
     */
    private static final String GENERIC_CHANNEL_ID = "DefaultChannelId";

    private final Context context;

    public FileNotificationManager(Context applicationContext) {
        context = applicationContext;
    }

    public void createChannel() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel name is a format string that takes the app name as its argument.
        String channelName = context.getString(R.string.cloud_notification_channel_name, context.getString(R.string.cloud_drawer_app_name));
        // IMPORTANCE_LOW gives notifications on this channel no sound.
        NotificationChannel genericChannel = new NotificationChannel(GENERIC_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
        genericChannel.setDescription(context.getString(R.string.cloud_file_notification_channel_description));
        genericChannel.enableVibration(false);
        genericChannel.enableLights(false);
        genericChannel.setShowBadge(false);

        // Calling this again with the same channel id updates the name and description rather than
        // adding a second channel.
        notificationManager.createNotificationChannel(genericChannel);
    }

    /**
     * Builds a low priority, ongoing notification to use with any kind of file operations
     *
     * @param title   The title of the notification.
     * @param message The message to be displayed.
     * @return a Notification object.
     */
    public Notification buildBackgroundInfoNotification(String title, String message) {

        NotificationCompat.Builder builder = getFileNotificationBuilder();
        // Ongoing and not auto-cancelled, so the user cannot swipe the notification away; whoever
        // posts it must cancel it by id.
        builder.setContentTitle(title)
                .setContentText(message)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                .setSmallIcon(R.drawable.cloud_ic_notification_icon)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setAutoCancel(false);
        return builder.build();
    }

    public NotificationCompat.Builder getFileNotificationBuilder() {

        // Returns a fresh builder on each call, with only the channel and accent color set;
        // callers add content and the small icon.
        return new NotificationCompat.Builder(context, GENERIC_CHANNEL_ID)
                .setColor(context.getResources().getColor(R.color.cloud_brand_color));
    }
}
