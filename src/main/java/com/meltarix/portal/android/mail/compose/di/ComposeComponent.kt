/*
 * Exposes only the delete-draft dialog preferences; the injection component extends it with
 * everything else.
 */
package com.meltarix.portal.android.mail.compose.di

import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences

/**
 * What the compose module offers the host app.
 */
interface ComposeComponent {
    val deleteDraftDialogPreferences: DeleteDraftDialogPreferences
}
