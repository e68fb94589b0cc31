/*
 * Tracker implementation that forwards tracking calls to the host app's tracker, which it reaches
 * through the application component's host API. Both callTracker overloads go through submitPixel,
 * and the one-argument form passes a null path. The LABEL constants are public keys that other
 * code can use.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

public class FileTracker implements Tracker {

    public static final String LABEL_CAMPAIGN = "campaign";
    public static final String LABEL_STATUS = "status";
    public static final String LABEL_COUNT = "count";
    public static final String LABEL_SIZE = "size";
    public static final String LABEL_AUTO_UPLOAD_ENABLED = "auto_upload_enabled";

    @Override
    public void callTracker(HostTrackerSection trackerSection) {
        submitPixel(trackerSection, null);
    }

    @Override
    public void callTracker(HostTrackerSection trackerSection, String trackerPath) {
        submitPixel(trackerSection, trackerPath);
    }

    /**
     * Looks up the host tracker again on every call instead of caching it.
     */
    private void submitPixel(HostTrackerSection trackerSection, String trackerPath) {
        ComponentProvider.getApplicationComponent()
            .getHostApi()
            .getHostTracker()
            .callTracker(trackerSection, trackerPath);
    }
}
