/*
 * Hooks for the dialog's events: one when it is shown, one for each button and one for dismissal.
 */
package com.meltarix.portal.android.rating.ui

/** Told what happens to the rating dialog. */
interface RatingCallback {
    fun onRatingDialogDisplayed()
    fun onRatingDialogPositiveButtonClicked()
    fun onRatingDialogNegativeButtonClicked()
    fun onRatingDialogNeutralButtonClicked()
    fun onRatingDialogDismissed()
}
