/*
 * Forwards each text change of one recipient field to the screen, identified by the view id given
 * here, and stays silent while isEnabled is false.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.text.Editable
import android.text.TextWatcher

/**
 * Reports user edits of a recipient field (by its view id): the mail is modified and the field's error goes.
 * Switched off while the screen fills the field itself.
 */
class ComposeRecipientEditTextTextWatcher(
    private val callback: RecipientEditTextCallback,
    private val viewId: Int
) : TextWatcher {

    /**
     * While false, changes are ignored entirely, so text set by the screen neither marks the mail
     * modified nor clears an error.
     */
    var isEnabled = true

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every changed character, clearing the field's error before marking the mail
        // modified.
        if (isEnabled) {
            callback.resetErrorMessage(viewId)
            callback.setModified(true)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
