/*
 * Edits a TimePickerPreference in a dialog: newInstance stores the preference key, the base class
 * looks the preference up, onBindDialogView loads its "HH:mm" value into the picker, and
 * onDialogClosed writes the picked time back only when the user confirmed and the change listener
 * agrees.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.Locale;

/**
 * Dialog with a time picker for a {@link TimePickerPreference}.
 */
public class TimePickerPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private TimePicker timePicker;

    public static TimePickerPreferenceDialogFragmentCompat newInstance(String key) {
        TimePickerPreferenceDialogFragmentCompat fragment = new TimePickerPreferenceDialogFragmentCompat();
        Bundle arguments = new Bundle(1);
        arguments.putString(ARG_KEY, key);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        // Follows the device's 24-hour setting, so the picker matches the style that
        // TimePickerPreference.format produces.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        return timePicker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        String time = ((TimePickerPreference) getPreference()).getTime();
        timePicker.setHour(TimePickerPreference.getHour(time));
        timePicker.setMinute(TimePickerPreference.getMinute(time));
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePickerPreference preference = (TimePickerPreference) getPreference();
            // Locale.ROOT keeps ASCII digits, so getHour and getMinute can parse the value again;
            // hour 7 and minute 5 give "07:05".
            String time = String.format(Locale.ROOT, "%02d:%02d", timePicker.getHour(), timePicker.getMinute());
            // A listener that returns false leaves both the stored time and the in-memory time
            // unchanged.
            if (preference.callChangeListener(time)) {
                preference.setTime(time);
            }
        }
    }
}
