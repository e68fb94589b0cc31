/*
 * Checks QuietTime's "H:mm" start and end strings against Time values built by at. The cases are a
 * period that wraps past midnight, one that lies inside a day, and an empty one. The start minute
 * counts as quiet and the end minute does not.
 */
package com.meltarix.portal.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuietTimeTest {

    private static Time at(int hour, int minute) {
        Time time = new Time();
        // Time.set takes second, minute, hour, day, month and year. The date is fixed, so only
        // hour and minute differ between checks.
        time.set(0, minute, hour, 1, 0, 2020);
        return time;
    }

    @Test
    public void periodOverMidnightCoversLateEveningAndEarlyMorning() {
        QuietTime quietTime = new QuietTime("21:00", "7:00");
        assertTrue(quietTime.isActive(at(23, 30)));
        assertTrue(quietTime.isActive(at(6, 59)));
        assertFalse(quietTime.isActive(at(7, 0)));
        assertFalse(quietTime.isActive(at(12, 0)));
    }

    @Test
    public void periodWithinADayEndsAtItsEnd() {
        QuietTime quietTime = new QuietTime("12:30", "14:00");
        assertTrue(quietTime.isActive(at(12, 30)));
        assertFalse(quietTime.isActive(at(14, 0)));
        assertFalse(quietTime.isActive(at(9, 0)));
    }

    @Test
    public void equalStartAndEndIsNeverActive() {
        // Equal start and end is read as an empty period, not as a whole day.
        assertFalse(new QuietTime("8:00", "8:00").isActive(at(8, 0)));
    }
}
