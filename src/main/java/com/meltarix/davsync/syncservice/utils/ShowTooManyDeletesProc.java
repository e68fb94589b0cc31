/*
 * Posts a notification for one account and authority after a sync stopped because of too many
 * deletions. It offers three actions, each of which broadcasts to TooManyDeletesReceiver with the
 * account, the authority and the notification id. The id is derived from the account name and the
 * authority, so a repeat for the same pair replaces the earlier notification. The three pending
 * intents differ only in their extras, so each gets its own request code to keep the system from
 * treating them as one.
 */
package com.meltarix.davsync.syncservice.utils;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.meltarix.davsync.R$string;
import com.meltarix.davsync.syncservice.TooManyDeletesReceiver;

import org.dmfs.jems.procedure.Procedure;

/**
 * Tells the user that a sync stopped because too many contacts were deleted locally, with actions to push the deletions
 * ("really delete"), to undo them or to do nothing.
 */
public final class ShowTooManyDeletesProc implements Procedure<Context>
{
    private static final String CHANNEL = "davsync";

    private final String authority;
    private final Account account;
    private final int deletedRows;

    public ShowTooManyDeletesProc(String authority, Account account, int deletedRows)
    {
        this.authority = authority;
        this.account = account;
        this.deletedRows = deletedRows;
    }

    @Override
    public void process(Context context)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 onward. Creating a channel that already
        // exists is allowed, so this runs on every call.
        if (Build.VERSION.SDK_INT >= 26)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R$string.contentServiceSyncNotificationTitle),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Builders on older API levels take no channel argument.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        // The actions carry the override-too-many-deletions sync extra, the "discard_deletions"
        // extra, or no extra at all, which is how the receiver tells them apart. Auto-cancel
        // removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.stat_notify_sync_noanim)
                .setContentTitle(context.getString(R$string.contentServiceSyncNotificationTitle))
                .setContentText(context.getString(R$string.contentServiceTooManyDeletesNotificationDesc, label()))
                .setStyle(new Notification.BigTextStyle().bigText(context.getString(R$string.sync_too_many_deletes_desc, deletedRows, label(), account.name)))
                .setAutoCancel(true)
                .addAction(0, context.getString(R$string.sync_really_delete), action(context, ContentResolver.SYNC_EXTRAS_OVERRIDE_TOO_MANY_DELETIONS, 1))
                .addAction(0, context.getString(R$string.sync_undo_deletes), action(context, "discard_deletions", 2))
                .addAction(0, context.getString(R$string.sync_do_nothing), action(context, null, 3));
        manager.notify(notificationId(), builder.build());
    }

    private PendingIntent action(Context context, String extra, int requestCode)
    {
        Intent intent = new Intent(context, TooManyDeletesReceiver.class)
                .putExtra(TooManyDeletesReceiver.EXTRA_ACCOUNT, account)
                .putExtra(TooManyDeletesReceiver.EXTRA_AUTHORITY, authority)
                .putExtra(TooManyDeletesReceiver.EXTRA_NOTIFICATION, notificationId());
        // The "do nothing" action passes null, so its intent carries only the account, the
        // authority and the notification id.
        if (extra != null)
        {
            intent.putExtra(TooManyDeletesReceiver.EXTRA_SYNC_EXTRA, extra);
        }
        // The request code is the id times four plus 1, 2 or 3, which keeps one notification's
        // three actions distinct. Example: id 10 gives codes 41, 42 and 43. FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching pending intent, and FLAG_IMMUTABLE satisfies the
        // mutability flag that newer API levels require.
        return PendingIntent.getBroadcast(context, notificationId() * 4 + requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private String label()
    {
        // Any authority other than contacts or calendar is shown by its raw authority string.
        return ContactsContract.AUTHORITY.equals(authority) ? "contacts" : CalendarContract.AUTHORITY.equals(authority) ? "events" : authority;
    }

    private int notificationId()
    {
        // The same account name and authority always give the same id, so process and every action
        // agree on it.
        return (account.name + authority).hashCode();
    }
}
