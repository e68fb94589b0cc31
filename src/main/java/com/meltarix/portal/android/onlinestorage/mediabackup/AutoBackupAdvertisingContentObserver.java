/*
 * Reacts to content changes by handing work to an RxCommandExecutor. If read permission is
 * granted, that work reports the media-store change to the advertising logic and then lets it
 * decide whether to show its notification. Without the permission it only logs which permission is
 * missing.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.database.ContentObserver;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import timber.log.Timber;

/**
 * Shows the auto backup advertising notification, if needed, when the media store changes.
 */
public class AutoBackupAdvertisingContentObserver extends ContentObserver {

    private final AutoBackupAdvertising autoBackupAdvertising;
    private final SystemPermission systemPermission;
    private final RxCommandExecutor rxCommandExecutor;

    public AutoBackupAdvertisingContentObserver(final AutoBackupAdvertising autoBackupAdvertising,
                                                final SystemPermission systemPermission,
                                                final RxCommandExecutor rxCommandExecutor) {
        // With a null Handler, onChange is not posted to a Looper; the real work is moved onto the
        // executor instead.
        super(null);
        this.autoBackupAdvertising = autoBackupAdvertising;
        this.systemPermission = systemPermission;
        this.rxCommandExecutor = rxCommandExecutor;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onChange(final boolean selfChange) {
        // Permission is checked when the command runs, not when the observer is registered, so a
        // permission granted or revoked later is taken into account.
        rxCommandExecutor.execute(() -> {
            if (systemPermission.isReadPermissionGranted()) {
                // selfChange is ignored; every change takes the same path, and the change is
                // reported before the show decision is made.
                autoBackupAdvertising.onMediaStoreChange();
                autoBackupAdvertising.showAdvertisingNotificationIfNeeded();
            } else {
                final String missedPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
                Timber.d("AutoBackupAdvertising is not working because of missing permission: %s", missedPermission);
            }
        });
    }
}
