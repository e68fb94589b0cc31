package com.meltarix.portal.android.rating.ui

/** The host app's own conditions for showing the rating dialog now. */
interface RatingDialogConstraints {
    fun dialogHostConstraintsSatisfied(): Boolean
}
