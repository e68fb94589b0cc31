/*
 * Parses both times once into minutes after midnight, so "7:00" becomes 420; a string without a
 * colon, or with non-digits, makes the constructor throw.
 */
package com.meltarix.portal.notifications;

import android.text.format.Time;

/**
 * A daily quiet period given as "H:mm" start and end; it may span midnight (e.g. 21:00 to 7:00).
 */
public class QuietTime {

    private final int startMinutes;
    private final int endMinutes;

    public QuietTime(String starts, String ends) {
        startMinutes = toMinutes(starts);
        endMinutes = toMinutes(ends);
    }

    public boolean isActive(Time time) {
        final int now = time.hour * 60 + time.minute;
        // Equal start and end means no quiet period at all, not a full day.
        if (startMinutes == endMinutes) {
            return false;
        }
        if (startMinutes < endMinutes) {
            return now >= startMinutes && now < endMinutes;
        }
        // Across midnight: for 21:00 to 7:00 (1260 to 420), 23:30 (1410) and 6:59 (419) are quiet,
        // but 12:00 is not.
        return now >= startMinutes || now < endMinutes;
    }

    private static int toMinutes(String hourMinute) {
        final String[] parts = hourMinute.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
