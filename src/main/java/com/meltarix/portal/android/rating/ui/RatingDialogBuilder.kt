/*
 * Collects an optional icon, a cancel setting and host constraints, and then build decides whether
 * a dialog is made. When it is, each empty text in the document is replaced by an app string
 * resource, two of them formatted with appName. The result goes to a new fragment as a parcelable
 * argument.
 */
package com.meltarix.portal.android.rating.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.DrawableRes
import com.meltarix.portal.android.rating.R
import com.meltarix.portal.android.rating.backend.RatingDialogStorage

/**
 * Builds the rating dialog from the stored document; [build] gives null while the dialog is not
 * due or the host's constraints say no. Texts missing in the document fall back to the app's.
 */
class RatingDialogBuilder(
    private val context: Context,
    private val appName: String,
    private val userVoiceUrl: String
) {
    /**
     * Stays 0 unless setIconRes is called.
     */
    @DrawableRes
    private var iconRes: Int = 0
    private var cancelable = true
    private var constraints: RatingDialogConstraints? = null

    fun setIconRes(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setRatingDialogConstraints(constraints: RatingDialogConstraints) = apply { this.constraints = constraints }

    fun build(): RatingDialogFragment? {
        // Creating the storage here also records the first-seen time if it was never stored.
        val storage = RatingDialogStorage(context)
        val document = storage.getDocument()
        // Unset constraints count as satisfied; only an explicit false blocks. The document is
        // parsed twice, once here and again inside isDialogDue.
        if (document == null || !storage.isDialogDue() || constraints?.dialogHostConstraintsSatisfied() == false) {
            return null
        }
        // The last argument, 0, is the theme, so no style resource is passed.
        val data = RatingDialogData(
            document.title.ifEmpty { context.getString(R.string.rating_dialog_title, appName) },
            document.message.ifEmpty { context.getString(R.string.rating_dialog_message, appName) },
            document.positiveButton.ifEmpty { context.getString(R.string.rating_dialog_rate_now) },
            document.negativeButton.ifEmpty { context.getString(R.string.rating_dialog_feedback) },
            document.neutralButton.ifEmpty { context.getString(R.string.rating_dialog_later) },
            userVoiceUrl,
            iconRes,
            cancelable,
            0
        )
        return RatingDialogFragment().apply {
            // The data travels in the fragment's argument Bundle under KEY_DATA_PARCELABLE, not
            // through a constructor.
            arguments = Bundle().apply { putParcelable("KEY_DATA_PARCELABLE", data) }
        }
    }
}
