/*
 * Reads a notification action carrying an account, authority, sync extra and notification id, and
 * always dismisses the notification. Only when account, authority and sync extra are all present
 * does it request a manual sync with that extra set to true.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles the actions of the too-many-deletes notification: requests a sync with the chosen extra (push or discard the
 * deletions), or none for "do nothing", and removes the notification.
 */
public final class TooManyDeletesReceiver extends BroadcastReceiver
{
    /**
     * Intent extra keys the notification's action intents must use.
     */
    public static final String EXTRA_ACCOUNT = "com.meltarix.davsync.ACCOUNT";
    public static final String EXTRA_AUTHORITY = "com.meltarix.davsync.AUTHORITY";
    public static final String EXTRA_SYNC_EXTRA = "com.meltarix.davsync.SYNC_EXTRA";
    public static final String EXTRA_NOTIFICATION = "com.meltarix.davsync.NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Account account = intent.getParcelableExtra(EXTRA_ACCOUNT);
        String authority = intent.getStringExtra(EXTRA_AUTHORITY);
        String syncExtra = intent.getStringExtra(EXTRA_SYNC_EXTRA);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra(EXTRA_NOTIFICATION, 0));
        // With no sync extra, as for "do nothing", the receiver only dismisses.
        if (account != null && authority != null && syncExtra != null)
        {
            Bundle extras = new Bundle();
            extras.putBoolean(syncExtra, true);
            // SYNC_EXTRAS_MANUAL marks the sync as requested by the user.
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            ContentResolver.requestSync(account, authority, extras);
        }
    }
}
