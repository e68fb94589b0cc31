/*
 * Removes a posted notification when its dismiss broadcast arrives, using the notification id and
 * account id carried as extras. The account id's value is used as the tag, so this tag-and-id pair
 * matches the one QuotaNotificationBuilder posts with.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import timber.log.Timber;

/**
 * Processes broadcasts for cancelling the quota notification.
 */
public class NotificationCancelReceiver extends BroadcastReceiver {

    public static final String CANCEL_ACTION =
            "com.meltarix.portal.android.onlinestorage.CANCEL_ACTION";
    public static final String NOTIFICATION_KEY = "NOTIFICATION_KEY";
    public static final String NOTIFICATION_ACCOUNT_ID = "NOTIFICATION_ACCOUNT_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras must be present; if either is missing, nothing is cancelled and only an
        // error is logged.
        if (intent.hasExtra(NOTIFICATION_KEY) && intent.hasExtra(NOTIFICATION_ACCOUNT_ID)) {
            int notificationId = intent.getExtras().getInt(NOTIFICATION_KEY);
            AccountId accountId = intent.getExtras().getParcelable(NOTIFICATION_ACCOUNT_ID);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            notificationManager.cancel(accountId.getValue(), notificationId);
        } else {
            Timber.e("Called NotificationCancelReceiver without notification key extra.");
        }
    }
}
