/*
 * Lets a host hand out the RatingCallback it wants notified.
 */
package com.meltarix.portal.android.rating.ui

/** An activity that hosts the rating dialog and hears what happens to it. */
interface RatingCallbackProvider {
    val ratingCallback: RatingCallback
}
