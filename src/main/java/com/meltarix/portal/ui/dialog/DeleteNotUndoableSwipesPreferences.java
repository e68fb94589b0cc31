/*
 * Keeps one boolean in its own private SharedPreferences file: whether swipes in folders without
 * undo delete straight away. All instances share the file, so any instance sees a value set
 * through another.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a swipe in a folder without undo (trash, spam) deletes at once, without asking first. Set when the user
 * ticks "don't ask again" in the confirmation.
 */
public class DeleteNotUndoableSwipesPreferences {

    private static final String PREFS_NAME = "delete_not_undoable_swipes_preferences";
    private static final String KEY_DIRECTLY_DELETE = "directly_delete_not_undoable_swipes";

    private final SharedPreferences preferences;

    public DeleteNotUndoableSwipesPreferences(final Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getDirectlyDeleteNotUndoableSwipes() {
        // Returns false when the key has never been written.
        return preferences.getBoolean(KEY_DIRECTLY_DELETE, false);
    }

    public void setDirectlyDeleteNotUndoableSwipes(final boolean directlyDelete) {
        // apply writes to disk asynchronously, while the in-memory value changes immediately for
        // later reads.
        preferences.edit().putBoolean(KEY_DIRECTLY_DELETE, directlyDelete).apply();
    }
}
