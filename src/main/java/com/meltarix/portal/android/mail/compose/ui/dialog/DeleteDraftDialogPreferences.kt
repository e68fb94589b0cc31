package com.meltarix.portal.android.mail.compose.ui.dialog

import android.content.Context

/**
 * Whether deleting a draft from the compose screen asks first (on by default; the general settings switch it).
 */
class DeleteDraftDialogPreferences(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    var showDeleteDraftDialog: Boolean
        get() = preferences.getBoolean(KEY_SHOW_DIALOG, true)
        set(value) = preferences.edit().putBoolean(KEY_SHOW_DIALOG, value).apply()

    private companion object {
        const val PREFERENCES_NAME = "compose_preferences"
        const val KEY_SHOW_DIALOG = "show_delete_draft_dialog"
    }
}
