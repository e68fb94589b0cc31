/*
 * Derives two header values from the app's package name and version name, both read once when the
 * provider is built. The user agent then adds the device's OS release and model.
 */
package com.meltarix.portal.android.lib.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Builds the headers that name the app to the servers.
 */
public class HeaderProvider {

    private final String packageName;
    private final String versionName;

    public HeaderProvider(Context context) {
        packageName = context.getPackageName();
        // Falls back to "0" when the package manager has no entry for the package or reports no
        // version name, giving e.g. "com.example.app/0".
        String version = "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // keeps "0"
        }
        versionName = version;
    }

    /**
     * "package/version", e.g. "de.web.mobile.android.mail/6.18.6".
     */
    public String getXuiAppHeader() {
        return packageName + "/" + versionName;
    }

    /**
     * The app, its version and the device, e.g. "de.web.mobile.android.mail/6.18.6 (Android 15; Pixel 7)".
     */
    public String getUserAgent() {
        return getXuiAppHeader() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
