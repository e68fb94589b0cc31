/*
 * Implemented by the compose screen; every callback identifies its field by view id.
 */
package com.meltarix.portal.android.mail.compose.ui

/**
 * What a recipient field of the compose screen reports to its screen.
 */
interface RecipientEditTextCallback {
    /** The add-contact button of the field with this view id was pressed without the contacts permission. */
    fun requestContactsPermission(viewId: Int)

    /** The user edits the field with this view id: its error is cleared. */
    fun resetErrorMessage(i: Int)

    /**
     * The text watcher calls this with true on every edit it does not ignore.
     */
    fun setModified(modified: Boolean)
}
