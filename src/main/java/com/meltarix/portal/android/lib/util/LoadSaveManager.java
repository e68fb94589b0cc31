/*
 * Reads and writes boolean settings in the app's default preferences file, which is shared with
 * any other code using that file.
 */
package com.meltarix.portal.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes simple settings in the default shared preferences.
 */
public class LoadSaveManager {

    private final SharedPreferences preferences;

    public LoadSaveManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void writeSetting(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following readBoolean already sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
