/*
 * Fronts the module's two notification managers. createChannels registers the transfer and share
 * channels together, and dismissNotifications clears one account's notifications. No state is held
 * beyond the two delegates.
 */
package com.meltarix.portal.android.onlinestorage.notifications;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;

/**
 * The module's notification channels (transfers, shares) and the clean-up of an account's
 * notifications.
 */
public class ModuleNotificationManager {

    private final FileNotificationManager fileNotificationManager;
    private final ShareNotificationsManager shareNotificationsManager;

    public ModuleNotificationManager(FileNotificationManager fileNotificationManager,
                                     ShareNotificationsManager shareNotificationsManager) {
        this.fileNotificationManager = fileNotificationManager;
        this.shareNotificationsManager = shareNotificationsManager;
    }

    public void createChannels() {
        fileNotificationManager.createChannel();
        shareNotificationsManager.createChannel();
    }

    public void dismissNotifications(AccountId accountId) {
        // Only share notifications are cleared per account; FileNotificationManager's transfer
        // notifications are left as they are.
        shareNotificationsManager.dismissNotifications(accountId);
    }
}
