/*
 * Cancels a new-mail notification by the tag and id it was posted with; a notification posted
 * under a different tag or id stays visible. The private constructor keeps the class static-only.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;

/**
 * Removes single new-mail notifications, which are posted under the "local" tag.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static void cancelNotification(Context context, Account account, int notificationId) {
        NotificationManagerCompat.from(context).cancel(MessageNotificationBuilder.NOTIFICATION_TAG, notificationId);
    }
}
