/*
 * Interface through which a module reads and switches the host's crash reporting and gets the user
 * id crashes are reported under.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

/**
 * The host's crash reporting, as far as a module may see and change it.
 */
public interface CrashReporter {

    boolean isAllowedToShowCrashReportingSettings();

    boolean isCrashReportingEnabled();

    void enableCrashReporting(boolean enabled);

    /** Id under which crashes of this user are reported, or null. */
    String getCrashReporterUserId();
}
