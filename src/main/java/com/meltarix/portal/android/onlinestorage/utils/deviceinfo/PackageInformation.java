/*
 * Looks up the app's own PackageInfo from the PackageManager and derives the version code from it.
 * A failed lookup is logged and turned into null, which getVersionCode reports as 0.
 */
package com.meltarix.portal.android.onlinestorage.utils.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import timber.log.Timber;

/**
 * Reads the app's own package information (version code, package name).
 */
public class PackageInformation {

    private final Context context;

    public PackageInformation(Context context) {
        this.context = context;
    }

    /** @return the app's package info, or null when the package manager does not know it. */
    @Nullable
    public PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks for the basic info only, and the info is fetched again on every call.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Package info not found");
            return null;
        }
    }

    /** @return the app's version code, 0 when unknown. */
    public int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        // A real version code of 0 and an unknown one look the same to callers.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }
}
