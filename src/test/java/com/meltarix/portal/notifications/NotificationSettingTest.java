/*
 * Checks how NotificationSetting turns a pattern number and a repeat count into the long array
 * Android uses for vibration, and when its LED counts as on.
 */
package com.meltarix.portal.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NotificationSettingTest {

    @Test
    public void vibrationRepeatsThePatternAndStartsAtOnce() {
        NotificationSetting setting = new NotificationSetting();
        setting.setVibratePattern(2);
        setting.setVibrateTimes(3);
        // Pattern 2 repeated three times gives three 500 ms pulses with 100 ms pauses between
        // them. The leading 0 is the delay before the first pulse.
        assertArrayEquals(new long[]{0, 500, 100, 500, 100, 500}, setting.getVibration());
    }

    @Test
    public void unknownPatternAndZeroTimesStillVibrateOnce() {
        NotificationSetting setting = new NotificationSetting();
        setting.setVibratePattern(42);
        setting.setVibrateTimes(0);
        // An unknown pattern with a count of zero still yields a single 100 ms pulse rather than
        // an empty array.
        assertArrayEquals(new long[]{0, 100}, setting.getVibration());
    }

    @Test
    public void lightIsOnlyOffWithoutColour() {
        NotificationSetting setting = new NotificationSetting();
        assertFalse(setting.isLed());
        setting.setLedColor(0xFF00FF00);
        assertTrue(setting.isLed());
    }
}
