/*
 * Formats epoch milliseconds as text in three fixed patterns. Each call builds its own
 * SimpleDateFormat, which is not thread-safe, so no formatter is shared between threads.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts for logs and monitoring.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * Local date and time, e.g. "2020-05-17 14:03:12".
     */
    public static String formatDateWithoutTimezone(long millis) {
        // Locale.US keeps the digits ASCII whatever the device language; the time zone is the
        // device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Local date and time with zone offset, e.g. "2020-05-17 14:03:12 +0200".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date(millis));
    }

    /**
     * ISO 8601 in UTC, e.g. "2020-05-17T12:03:12.000Z".
     */
    public static String formatToIsoString(long millis) {
        // The trailing 'Z' is a literal, so the text is only right because the zone is set to UTC
        // on the next line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
