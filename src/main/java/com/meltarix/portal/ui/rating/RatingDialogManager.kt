/*
 * Builds and shows the rating dialog with the app's name, feedback URL and icon, and hands itself
 * to the builder as the constraint source. displayRatingDialog shows the dialog only if no
 * fragment with the dialog's tag is attached and the builder returned a dialog. The host allows
 * the dialog only while there has been no recent crash and no valid interceptions. The callback
 * overrides each report one fixed tracker section per dialog event.
 */
package com.meltarix.portal.ui.rating

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.rating.ui.RatingCallback
import com.meltarix.portal.android.rating.ui.RatingDialogBuilder
import com.meltarix.portal.android.rating.ui.RatingDialogConstraints
import com.meltarix.portal.android.rating.ui.RatingDialogFragment
import com.meltarix.portal.interception.InterceptionController
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.trackingcrashes.CrashManager
import dagger.Reusable
import de.web.mobile.android.mail.R
import java.util.concurrent.TimeUnit

@Reusable
class RatingDialogManager(
    private val context: Context,
    private val crashManager: CrashManager,
    private val tracker: Tracker
) : RatingCallback, RatingDialogConstraints {

    /**
     * Seven days in milliseconds (7 × 86,400,000 = 604,800,000), passed to hasCrashedSince as the
     * crash window.
     */
    private val timeoutAfterLastCrash: Long = TimeUnit.DAYS.toMillis(7)

    fun displayRatingDialog(fragmentManager: FragmentManager) {
        val appName = context.getString(R.string.branded_app_name)
        val userVoiceUrl = context.getString(R.string.user_voice_url)
        val dialog = RatingDialogBuilder(context, appName, userVoiceUrl)
            .setIconRes(R.drawable.ic_opt_in_icon_round)
            .setCancelable(true)
            .setRatingDialogConstraints(this)
            .build()

        // The tag lookup stops a second copy being added when one is already attached, for example
        // on a repeated call; build() may return null, and then nothing is shown.
        if (fragmentManager.findFragmentByTag(RatingDialogFragment.TAG) == null && dialog != null) {
            dialog.show(fragmentManager, RatingDialogFragment.TAG)
        }
    }

    /**
     * Both checks must pass: a crash inside the seven-day window or any valid interception makes
     * this false.
     */
    override fun dialogHostConstraintsSatisfied(): Boolean =
        !crashManager.hasCrashedSince(timeoutAfterLastCrash) && !InterceptionController.areThereValidInterceptions()

    override fun onRatingDialogDisplayed() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_SHOWN)
    }

    override fun onRatingDialogPositiveButtonClicked() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_ACTION_NOW)
    }

    override fun onRatingDialogNegativeButtonClicked() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_ACTION_FEEDBACK)
    }

    override fun onRatingDialogNeutralButtonClicked() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_ACTION_CANCEL)
    }

    override fun onRatingDialogDismissed() {
        tracker.callTracker(MailTrackerSections.RATING_DIALOG_ACTION_DISMISS)
    }
}
