/*
 * Forwards show and cancel requests to a single BackupFolderNotification built from the given
 * Context. Callers see only these two operations.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;

/**
 * The backup notifications the rest of the module may show or cancel: one per newly found media
 * folder, keyed by the folder's bucket id.
 */
public class NotificationManager {

    private final BackupFolderNotification backupFolderNotification;

    public NotificationManager(final Context context) {
        // Built here rather than passed in, so each NotificationManager owns its own
        // BackupFolderNotification.
        backupFolderNotification = new BackupFolderNotification(context);
    }

    public void showNewFolderNotification(final BackupFolder folder) {
        backupFolderNotification.showNewFolderNotification(folder);
    }

    public void cancelNotification(final int notificationId) {
        backupFolderNotification.cancelNotification(notificationId);
    }
}
