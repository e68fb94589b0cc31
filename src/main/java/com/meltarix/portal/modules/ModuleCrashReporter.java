/*
 * Answers the modules' questions about crash reporting from host state: the on/off switch reads
 * and writes the host's opt-out preferences, and the user id comes from the host's crash manager.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import javax.inject.Inject;

/**
 * Crash reporting as the modules see it: the host's opt-out setting and the host's crash manager. The switch
 * itself is shown in the host's settings, so modules do not show their own.
 */
public class ModuleCrashReporter implements CrashReporter {

    @Inject
    CrashManager crashManager;

    private final CrashTrackingOptOutPreferences optOutPreferences;

    public ModuleCrashReporter() {
        // Injection runs first, so crashManager is set before any method can use it; the opt-out
        // store is then built on the mail application.
        ComponentProvider.getApplicationComponent().inject(this);
        optOutPreferences = new CrashTrackingOptOutPreferences(ComponentProvider.getApplicationComponent().getMailApplication());
    }

    @Override
    public boolean isAllowedToShowCrashReportingSettings() {
        return false;
    }

    @Override
    public boolean isCrashReportingEnabled() {
        return optOutPreferences.isCrashTrackingAllowed();
    }

    @Override
    public void enableCrashReporting(final boolean enabled) {
        optOutPreferences.setCrashTrackingAllowed(enabled);
    }

    @Override
    public String getCrashReporterUserId() {
        // Modules report under the same device id as the host.
        return crashManager.getDeviceIdentifier();
    }
}
