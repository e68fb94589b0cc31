/*
 * Sends a pixel for a section, either alone or with an extra path string.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * Sends tracking pixels of the online-storage module.
 */
public interface Tracker {

    void callTracker(HostTrackerSection trackerSection);

    void callTracker(HostTrackerSection trackerSection, String trackerPath);
}
