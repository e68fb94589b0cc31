package com.meltarix.portal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import javax.inject.Inject;

/**
 * Builds the app's user agent: "{package}/{version} (Android {release}; {model})".
 */
public class UserAgentCreator {

    private final Context context;

    @Inject
    public UserAgentCreator(final Context context) {
        this.context = context;
    }

    public String getUserAgent() {
        String version = "unknown";
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep "unknown"
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
