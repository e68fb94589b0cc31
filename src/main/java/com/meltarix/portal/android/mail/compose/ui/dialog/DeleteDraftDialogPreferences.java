/*
 * Reads and writes one boolean in the compose preferences file that
 * AttachmentsPreviewMailListPreferences also uses.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether deleting a draft from the compose screen asks first (on by default; the general settings switch it).
 * Java, so Kotlin callers can use both {@code showDeleteDraftDialog} and {@code getShowDeleteDraftDialog()}.
 */
public class DeleteDraftDialogPreferences {

    /**
     * A shared file name: keys added here must not clash with those of the other class.
     */
    private static final String PREFERENCES_NAME = "compose_preferences";
    private static final String KEY_SHOW_DIALOG = "show_delete_draft_dialog";

    private final SharedPreferences preferences;

    public DeleteDraftDialogPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getShowDeleteDraftDialog() {
        // An unset key reads as true.
        return preferences.getBoolean(KEY_SHOW_DIALOG, true);
    }

    public void setShowDeleteDraftDialog(boolean show) {
        // apply writes asynchronously; a read made right after still sees the new value in memory.
        preferences.edit().putBoolean(KEY_SHOW_DIALOG, show).apply();
    }
}
