/*
 * Returns wall-clock milliseconds since the epoch via System.currentTimeMillis.
 */
package com.meltarix.portal.android.mail.tracking.helper;

/** Current time, replaceable in tests. */
public class TimeProvider {

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
