/*
 * Wraps a private SharedPreferences file holding one boolean, read by getShowDeleteConfirmation
 * and written by setShowDeleteConfirmation. Every instance built from a Context reads and writes
 * the same file.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user wants to confirm before mails are deleted (setting "confirm delete").
 */
public class ConfirmDeletePreferences {

    private static final String PREFS_NAME = "confirm_delete_preferences";
    private static final String KEY_SHOW_DELETE_CONFIRMATION = "show_delete_confirmation";

    private final SharedPreferences preferences;

    public ConfirmDeletePreferences(final Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getShowDeleteConfirmation() {
        // Returns false while nothing has been stored yet.
        return preferences.getBoolean(KEY_SHOW_DELETE_CONFIRMATION, false);
    }

    public void setShowDeleteConfirmation(final boolean show) {
        // apply persists in the background but updates the in-memory value at once, so a following
        // get already sees it.
        preferences.edit().putBoolean(KEY_SHOW_DELETE_CONFIRMATION, show).apply();
    }
}
