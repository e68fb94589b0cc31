/*
 * Posts the high-priority storage-quota warning for one account and records a tracking event for
 * it. showQuotaUpsellingNotification builds the text from the quota percentage and attaches two
 * activity intents that open account info plus a broadcast intent that dismisses. It posts under
 * the account id's value as tag. The dismiss broadcast goes to NotificationCancelReceiver, which
 * cancels the same tag and id; cancelNotifications does the same directly.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

import dagger.Reusable;

/**
 * Builds the notifications for reaching quotaPercentage (accounts share) limit.
 */
@Reusable
public class QuotaNotificationBuilder {

    /**
     * Every account uses this id; the tag passed to notify and cancel keeps each account's
     * notification apart, so one account's warning replaces only its own.
     */
    public static final int UPSELLING_NOTIFICATION_ID = 1346;
    /**
     * Request codes for the two kinds of PendingIntent; the per-account data Uri, not the code,
     * keeps accounts apart.
     */
    private static final int UPSELLING_PENDING_INTENT_ID = 124;
    private static final int CANCEL_PENDING_INTENT_ID = 125;

    private final Context context;
    private final FileNotificationManager fileNotificationManager;
    private final Tracker tracker;
    /**
     * Resolved once from the context in the constructor.
     */
    protected final NotificationManager notificationManager;

    @Inject
    public QuotaNotificationBuilder(
            Context context,
            FileNotificationManager fileNotificationManager,
            Tracker tracker) {
        this.context = context;
        this.fileNotificationManager = fileNotificationManager;
        this.tracker = tracker;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showQuotaUpsellingNotification(AccountId accountId, int quotaPercentage) {

        // The plural form is chosen by the percentage; with 85 the title uses quantity 85 and the
        // message gets the argument "85%".
        String title = context.getResources().getQuantityString(R.plurals.cloud_notification_storage_space_running_out_title, quotaPercentage);
        String message =
                context.getResources().getQuantityString(R.plurals.cloud_notification_storage_space_running_out_text, quotaPercentage, quotaPercentage + "%");

        NotificationCompat.Builder fileNotificationBuilder = fileNotificationManager.getFileNotificationBuilder();
        fileNotificationBuilder.setSmallIcon(R.drawable.cloud_ic_notification_icon);
        fileNotificationBuilder.setContentTitle(title);
        fileNotificationBuilder.setContentText(message);
        // Tapping the body and the cart button both open AccountInfoActivity. Only the action
        // string differs, and since action is part of intent equality, the two PendingIntents do
        // not replace each other.
        fileNotificationBuilder.setContentIntent(createUpsellingPendingIntent(accountId, "UPGRADE_STORAGE_NOTIFICATION"));
        fileNotificationBuilder
                .addAction(R.drawable.cloud_ic_notification_add_shopping_cart,
                        context.getString(R.string.cloud_notification_storage_space_running_out_button),
                        createUpsellingPendingIntent(accountId, "UPGRADE_STORAGE_BUTTON"));
        fileNotificationBuilder
                .addAction(R.drawable.cloud_ic_action_close_png, context.getString(R.string.cloud_notification_storage_space_running_out_button2),
                        createDismissPendingIntent(accountId));
        // Tapping does not remove the notification; it stays until the dismiss action or
        // cancelNotifications clears it.
        fileNotificationBuilder.setAutoCancel(false);
        fileNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        Notification notification = fileNotificationBuilder.build();
        // An earlier warning for this account is replaced in place, because the tag and id are the
        // same.
        notificationManager.notify(accountId.getValue(), UPSELLING_NOTIFICATION_ID, notification);

        // The event is sent on each call, so repeated warnings are tracked repeatedly.
        String name = "campaign=" + context.getString(R.string.cloud_ott_upsell_campaign_notifications);
        tracker.callTracker(TrackerSection.UPSELLING_NOTIFICATION, name);
    }

    /**
     * Intent for AccountInfoActivity carrying the account and an upselling flag.
     */
    private PendingIntent createUpsellingPendingIntent(AccountId accountId, String action) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("account_id", accountId);
        intent.putExtra("upselling_key", true);
        intent.setAction(action);
        intent.setData(Uri.fromParts("account", accountId.getValue(), null));

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and equal
        // intent; the per-account data keeps each account's intent separate, so other accounts'
        // notifications keep working while the newest extras for this account are carried.
        return PendingIntent.getActivity(context, UPSELLING_PENDING_INTENT_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The extras are exactly the two that NotificationCancelReceiver checks for; if either extra
     * name changes on one side only, the receiver just logs an error.
     */
    private PendingIntent createDismissPendingIntent(AccountId accountId) {
        Intent intent = new Intent(context, NotificationCancelReceiver.class);
        intent.setAction(NotificationCancelReceiver.CANCEL_ACTION);
        intent.putExtra(NotificationCancelReceiver.NOTIFICATION_ACCOUNT_ID, accountId);
        intent.putExtra(NotificationCancelReceiver.NOTIFICATION_KEY, UPSELLING_NOTIFICATION_ID);
        // Uses the same per-account data Uri as the upselling intents, so with FLAG_CANCEL_CURRENT
        // each account keeps its own dismiss intent.
        intent.setData(Uri.fromParts("account", accountId.getValue(), null));

        return PendingIntent.getBroadcast(context, CANCEL_PENDING_INTENT_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Removes only this account's warning, matching the tag used when it was posted.
     */
    public void cancelNotifications(AccountId accountId) {
        notificationManager.cancel(accountId.getValue(), UPSELLING_NOTIFICATION_ID);
    }
}
