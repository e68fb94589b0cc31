/*
 * Wall-clock milliseconds behind an overridable method, so callers can substitute a fixed clock.
 */
package com.meltarix.portal.android.lib.util;

/**
 * Source of the current time, replaceable in tests.
 */
public class TimeHelper {

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
