/*
 * Builds the identification values that the app's web pages receive: the X-UI-APP header from the
 * package name and version, and user agent strings taken from UserAgentCreator.
 */
package com.meltarix.portal.ui.registration;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meltarix.portal.util.UserAgentCreator;

/**
 * Headers the app's web pages (registration) get: "X-UI-APP" names the app and its version.
 */
public class WebAppHeaderProvider {

    private final Context context;
    private final UserAgentCreator userAgentCreator;

    public WebAppHeaderProvider(final Context context, final UserAgentCreator userAgentCreator) {
        this.context = context;
        this.userAgentCreator = userAgentCreator;
    }

    /** e.g. "de.web.mobile.android.mail/6.18.6" */
    public String getXuiAppHeader() {
        String version;
        try {
            // If the lookup throws, the version becomes "unknown", so package "a.b" gives
            // "a.b/unknown".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        return context.getPackageName() + "/" + version;
    }

    /** The app's user agent. */
    public String getUserAgent() {
        return userAgentCreator.getUserAgent();
    }

    /** The web view's own user agent followed by the app's. */
    public String generateWebAppUserAgent(final String defaultUserAgent) {
        // The two agents are joined by one space, so default "D" and app agent "A" give "D A".
        return defaultUserAgent + " " + userAgentCreator.getUserAgent();
    }
}
