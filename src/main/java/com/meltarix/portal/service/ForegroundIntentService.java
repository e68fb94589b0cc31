/*
 * Base for intent services that must run in the foreground on Android 8.0 and later. The final
 * onHandleIntent shows a low-priority ongoing notification, runs the subclass's handleIntent, and
 * then removes the notification. Older versions skip the notification steps. Subclasses supply the
 * title and may replace the notification or its id.
 */
package com.meltarix.portal.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.web.mobile.android.mail.R;

public abstract class ForegroundIntentService extends IntentService {

    /**
     * Every subclass that keeps the default id uses this same value, so such services running at
     * once share one notification.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = -1235;

    public ForegroundIntentService(String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(final Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(getForegroundNotificationId(), getForegroundNotification());
        }

        try {
            handleIntent(intent);
        } finally {
            // Because this runs in finally, the notification is removed even when handleIntent
            // throws, so a failed run does not leave it showing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
        }
    }

    protected abstract void handleIntent(Intent intent);

    protected Notification getForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "misc_channel");
        builder.setContentTitle(getNotificationTitle());
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
        builder.setSmallIcon(R.drawable.ic_sync_on);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setLocalOnly(true);

        return builder.build();
    }

    protected abstract String getNotificationTitle();

    protected int getForegroundNotificationId() {
        return FOREGROUND_NOTIFICATION_ID;
    }
}
