/*
 * Plain holder of one account's new-mail notification choices. Besides the getters and setters,
 * isLed derives from the colour, and getVibration turns the pattern index and repeat count into a
 * vibration timing array.
 */
package com.meltarix.portal.notifications;

/**
 * How new mail of one account is announced: sound, vibration, light and whether to notify at all.
 * Account loads and stores the values.
 */
public class NotificationSetting {

    /** "Off, on" vibration steps in milliseconds, one per selectable pattern. */
    private static final long[][] VIBRATION_PATTERNS = {
            {300, 200}, {100, 200}, {100, 500}, {200, 200}, {100, 100}, {100, 100}
    };

    private boolean vibrate;
    private int vibratePattern;
    private int vibrateTimes;
    private boolean ring;
    private String ringtone;
    private int ledColor;
    private boolean mailNotificationEnabled;

    public boolean shouldVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public int getVibratePattern() {
        return vibratePattern;
    }

    public void setVibratePattern(int vibratePattern) {
        this.vibratePattern = vibratePattern;
    }

    public int getVibrateTimes() {
        return vibrateTimes;
    }

    public void setVibrateTimes(int vibrateTimes) {
        this.vibrateTimes = vibrateTimes;
    }

    public boolean shouldRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public int getLedColor() {
        return ledColor;
    }

    public void setLedColor(int ledColor) {
        this.ledColor = ledColor;
    }

    /** The light blinks unless its colour is unset (0). */
    public boolean isLed() {
        return ledColor != 0;
    }

    public boolean isMailNotificationEnabled() {
        return mailNotificationEnabled;
    }

    public void setMailNotificationEnabled(boolean mailNotificationEnabled) {
        this.mailNotificationEnabled = mailNotificationEnabled;
    }

    /**
     * The chosen pattern repeated vibrateTimes times (at least once), starting without delay.
     */
    public long[] getVibration() {
        // The index is clamped into the table: values below 0 use the first pattern, and values
        // past the last index use the last one, so 9 picks index 5.
        final long[] selected = VIBRATION_PATTERNS[Math.max(0, Math.min(vibratePattern, VIBRATION_PATTERNS.length - 1))];
        // A repeat count of 0 or less still vibrates once.
        final int times = Math.max(1, vibrateTimes);
        // The length is the pattern length times the repeat count, with no upper cap; for example,
        // 2 steps repeated 3 times gives 6 entries.
        final long[] repeated = new long[selected.length * times];
        for (int n = 0; n < times; n++) {
            System.arraycopy(selected, 0, repeated, n * selected.length, selected.length);
        }
        // Overwrites the first copy's opening off step with 0 so vibration begins at once; for
        // example, pattern 0 with 2 repeats gives {0, 200, 300, 200}.
        repeated[0] = 0;
        return repeated;
    }
}
