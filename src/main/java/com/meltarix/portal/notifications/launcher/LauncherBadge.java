/*
 * Computes the launcher icon badge and sends it as an implicit BADGE_COUNT_UPDATE broadcast.
 * showShortcutBadge gets the total from getNewMailCount and hands it to sendBadge, while
 * resetShortcutBadgeCount sends zero. getNewMailCount adds up, for each notifying account, its new
 * mails since the user last entered it. sendBadge looks up the app's launch activity and puts its
 * package and class in the broadcast, so launchers listening for this action know which icon to
 * mark.
 */
package com.meltarix.portal.notifications.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

/**
 * The number on the launcher icon: the new unread mails of all accounts with mail notifications
 * on, since the user last opened each account. Sent with the launchers' badge broadcast.
 */
public class LauncherBadge {

    static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    static final String EXTRA_BADGE_COUNT = "badge_count";
    static final String EXTRA_PACKAGE_NAME = "badge_count_package_name";
    static final String EXTRA_CLASS_NAME = "badge_count_class_name";

    private final Context context;
    private final MailProviderClient mailProviderClient;
    private final Preferences preferences;

    public LauncherBadge(Context context, MailProviderClient mailProviderClient, Preferences preferences) {
        this.context = context;
        this.mailProviderClient = mailProviderClient;
        this.preferences = preferences;
    }

    public int getNewMailCount() {
        int count = 0;
        for (Account account : preferences.getAccounts()) {
            // Only the mail-notification setting is checked here, and accounts with it off add
            // nothing. Example: accounts with 3 and 2 new mails, the second with notifications
            // off, give 3.
            if (account.getNotificationSetting().isMailNotificationEnabled()) {
                count += mailProviderClient.getListOfNewMailsInSyncedFolder(account.getUuid(),
                        account.getLastTimeUserEnteredAccount()).size();
            }
        }
        return count;
    }

    public void showShortcutBadge() {
        sendBadge(getNewMailCount());
    }

    public void resetShortcutBadgeCount() {
        sendBadge(0);
    }

    private void sendBadge(int count) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity. In
        // that case no broadcast is sent at all, not even a reset to zero.
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final ComponentName launcher = launchIntent == null ? null : launchIntent.getComponent();
        if (launcher == null) {
            return;
        }
        final Intent badgeIntent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        badgeIntent.putExtra(EXTRA_BADGE_COUNT, count);
        badgeIntent.putExtra(EXTRA_PACKAGE_NAME, launcher.getPackageName());
        badgeIntent.putExtra(EXTRA_CLASS_NAME, launcher.getClassName());
        context.sendBroadcast(badgeIntent);
    }
}
