/*
 * Holds a time of day as an "HH:mm" string, persists it through the preference storage and formats
 * it in the device's 12- or 24-hour style. The dialog fragment reads it with getTime, splits it
 * with getHour and getMinute, and writes the picked value back with setTime.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;

/**
 * A time of day, kept as "HH:mm" and shown in the device's time format; edited in
 * {@link TimePickerPreferenceDialogFragmentCompat}.
 */
public class TimePickerPreference extends DialogPreference {

    private static final String DEFAULT_TIME = "00:00";

    private String time = DEFAULT_TIME;

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
        persistString(time);
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        // Keeps a string default in time, so onSetInitialValue has it as the fallback even when it
        // is passed no string default.
        if (defaultValue instanceof String) {
            time = (String) defaultValue;
        }
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        time = getPersistedString(defaultValue instanceof String ? (String) defaultValue : time);
    }

    static int getHour(String time) {
        return parse(time, 0);
    }

    static int getMinute(String time) {
        return parse(time, 1);
    }

    private static int parse(String time, int index) {
        try {
            // Any failure yields 0: "7" has no index 1, "ab:30" fails to parse and null throws;
            // "22:30" gives 22 and 30.
            return Integer.parseInt(time.split(":")[index].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "22:30" in the device's format, e.g. "10:30 PM". */
    public String format(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getHour(time));
        calendar.set(Calendar.MINUTE, getMinute(time));
        return DateFormat.getTimeFormat(getContext()).format(calendar.getTime());
    }
}
