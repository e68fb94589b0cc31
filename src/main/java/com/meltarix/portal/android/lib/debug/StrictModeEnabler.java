/*
 * Sets strict mode thread and VM policies that detect every type of violation and always log it,
 * and can also kill the process on a violation.
 */
package com.meltarix.portal.android.lib.debug;

import android.os.StrictMode;

/**
 * Turns on strict mode for debugging.
 */
public final class StrictModeEnabler {

    private StrictModeEnabler() {
    }

    /**
     * @param enabled whether strict mode is wanted at all
     * @param penaltyDeath whether a violation kills the process (otherwise it is logged)
     */
    public static void activateStrictModeForDebugBuilds(boolean enabled, boolean penaltyDeath) {
        if (!enabled) {
            return;
        }
        StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
        StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();
        if (penaltyDeath) {
            threadPolicy.penaltyDeath();
            vmPolicy.penaltyDeath();
        }
        // The thread policy covers only the calling thread, so call this on the thread to be
        // watched, usually the main thread; the VM policy covers the whole process.
        StrictMode.setThreadPolicy(threadPolicy.build());
        StrictMode.setVmPolicy(vmPolicy.build());
    }
}
