/*
 * Reads and writes one boolean in the shared compose preferences file.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog

import android.content.Context

/**
 * Whether the mail list shows the attachments of a mail below its row (on by default; the general settings switch
 * it).
 */
class AttachmentsPreviewMailListPreferences(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * An unset key reads as true; the setter writes asynchronously through apply.
     */
    var showAttachmentsInMailList: Boolean
        get() = preferences.getBoolean(KEY_SHOW_ATTACHMENTS, true)
        set(value) = preferences.edit().putBoolean(KEY_SHOW_ATTACHMENTS, value).apply()

    private companion object {
        // Shared with DeleteDraftDialogPreferences, so the keys of the two classes must stay
        // distinct.
        const val PREFERENCES_NAME = "compose_preferences"
        const val KEY_SHOW_ATTACHMENTS = "show_attachments_in_mail_list"
    }
}
