/*
 * Lets a module send a tracking call to the host, naming a section and a label.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * The host's tracker; modules send their pixels through it.
 */
public interface HostTracker {
    void callTracker(HostTrackerSection section, String label);
}
