/*
 * Caches the quiet time switch, start and end in fields when constructed, lets setters change them
 * in memory, and writes all three back with save(). Values come from the app storage first, then
 * from the settings screen's keys, and finally default to off, 21:00 and 7:00.
 */
package com.meltarix.portal.notifications;

import android.content.SharedPreferences;

import com.meltarix.portal.account.Preferences;

/**
 * Reads and saves the quiet time settings in the app's storage. Values not stored there yet come
 * from the settings screen's own keys in the default shared preferences.
 */
public class QuietTimeManager {

    private static final String KEY_ENABLED = "quietTimeEnabled";
    private static final String KEY_STARTS = "quietTimeStarts";
    private static final String KEY_ENDS = "quietTimeEnds";

    private final SharedPreferences storage;
    private boolean quietTimeEnabled;
    private String quietTimeStarts;
    private String quietTimeEnds;

    public QuietTimeManager(SharedPreferences defaultSharedPreferences, Preferences preferences) {
        // Every setting is read once here, so later changes made by another instance or written
        // straight to storage are not seen by this one.
        storage = preferences.getPreferences();
        quietTimeEnabled = storage.getBoolean(KEY_ENABLED,
                defaultSharedPreferences.getBoolean("quiet_time_enabled", false));
        quietTimeStarts = storage.getString(KEY_STARTS,
                defaultSharedPreferences.getString("quiet_time_starts", "21:00"));
        quietTimeEnds = storage.getString(KEY_ENDS,
                defaultSharedPreferences.getString("quiet_time_ends", "7:00"));
    }

    public boolean getQuietTimeEnabled() {
        return quietTimeEnabled;
    }

    public void setQuietTimeEnabled(boolean quietTimeEnabled) {
        this.quietTimeEnabled = quietTimeEnabled;
    }

    public String getQuietTimeStarts() {
        return quietTimeStarts;
    }

    public void setQuietTimeStarts(String quietTimeStarts) {
        this.quietTimeStarts = quietTimeStarts;
    }

    public String getQuietTimeEnds() {
        return quietTimeEnds;
    }

    public void setQuietTimeEnds(String quietTimeEnds) {
        this.quietTimeEnds = quietTimeEnds;
    }

    public void save() {
        // All three keys are written in one edit, so after the first save the default-preferences
        // fallback is no longer used; apply() writes to disk in the background.
        storage.edit()
                .putBoolean(KEY_ENABLED, quietTimeEnabled)
                .putString(KEY_STARTS, quietTimeStarts)
                .putString(KEY_ENDS, quietTimeEnds)
                .apply();
    }
}
