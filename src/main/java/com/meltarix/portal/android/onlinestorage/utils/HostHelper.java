/*
 * Tells whether the host activity currently shows the module's SmartDriveFragment as its main
 * fragment. The Activity overload checks the type first and then delegates to the HostActivityApi
 * overload.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;

/**
 * Answers questions about the host activity the module's fragments live in.
 */
public final class HostHelper {

    private HostHelper() {
    }

    /**
     * True when the activity is the host and shows the cloud tab (the module's main fragment) right now; false for
     * any other activity, so callers may then not use it as a HostActivityApi.
     */
    public static boolean isCloudTabSelected(Activity activity) {
        return activity instanceof HostActivityApi && isCloudTabSelected((HostActivityApi) activity);
    }

    public static boolean isCloudTabSelected(HostActivityApi hostActivityApi) {
        // A null host counts as not showing it, and so does any other main fragment.
        return hostActivityApi != null && hostActivityApi.getCurrentMainFragment() instanceof SmartDriveFragment;
    }
}
