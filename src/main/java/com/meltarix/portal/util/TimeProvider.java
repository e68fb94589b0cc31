package com.meltarix.portal.util;

import java.text.DateFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * The current time, replaceable in tests.
 */
public class TimeProvider {

    @Inject
    public TimeProvider() {
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Today's date in the device's short date format. */
    public String getFormattedDate() {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(getCurrentTimeMillis()));
    }

    /** The current time in the device's short time format. */
    public String getFormattedTime() {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(getCurrentTimeMillis()));
    }
}
