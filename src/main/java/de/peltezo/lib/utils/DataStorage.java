/*
 * Static key-value store over one private SharedPreferences file, shared by the parser, the
 * service and the dialog. Writes use apply, so the call returns before the disk write ends, while
 * reads in the same process see the new value at once.
 */
package de.peltezo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session values of the survey library, kept in private shared preferences.
 */
public class DataStorage {

    private static final String PREFERENCES_NAME = "de.peltezo.lib.storage";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setValue(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Missing keys read as null, false or 0L; DataValidator relies on 0L to treat a user with no
     * stored lock as unlocked.
     */
    public static String getStringValue(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static long getLongValue(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }

    public static void clearData(Context context) {
        // Removes every key in this file, the lock time and stored identifiers included, but not
        // the server setting URLBuilder keeps in its own file.
        preferences(context).edit().clear().apply();
    }
}
