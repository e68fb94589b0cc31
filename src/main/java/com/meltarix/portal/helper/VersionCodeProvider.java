/*
 * Reads the installed app's version code through PackageManager for injection into other classes.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import javax.inject.Inject;

/** The app's installed version code. */
public class VersionCodeProvider {
    private final Context context;

    @Inject
    public VersionCodeProvider(Context context) {
        this.context = context;
    }

    /** The version code, or 0 when the package cannot be read. */
    public int provideVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Deprecated int field; it holds only the lower part of a long version code.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
