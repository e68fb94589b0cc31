/*
 * Checks, each time it is asked, whether the app holds read or write access to external storage.
 * Both public checks go through one helper, which compares ContextCompat's result with
 * PERMISSION_GRANTED.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether the app holds the storage permissions it needs to read media for backups and to
 * write downloads.
 */
public class SystemPermission {

    private final Context context;

    public SystemPermission(Context context) {
        this.context = context;
    }

    public boolean isReadPermissionGranted() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean isWritePermissionGranted() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean isGranted(String permission) {
        // Any result other than granted, such as denied, reads as false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
