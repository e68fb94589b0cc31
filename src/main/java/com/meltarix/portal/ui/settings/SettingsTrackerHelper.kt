/*
 * Sends the three settings tracking events through the Tracker; the two subscription events also
 * carry the current landing page variant.
 */
package com.meltarix.portal.ui.settings

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.tracking.MailTrackerSections

/**
 * Tracking of the settings overview and its ad-free subscription entry (with the landing page
 * variant offered).
 */
class SettingsTrackerHelper(
    private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
    private val tracker: Tracker
) {
    fun trackSettingsOverview() = tracker.callTracker(MailTrackerSections.SETTINGS_OVERVIEW)

    fun trackIAPEntryPointView() = tracker.callTracker(MailTrackerSections.SETTINGS_IAP_ENTRY_POINT_VIEW, variant())

    fun trackIAPPlayStoreManageSubscription() =
        tracker.callTracker(MailTrackerSections.SETTINGS_IAP_PLAY_STORE_MANAGE_SUBSCRIPTION, variant())

    /**
     * Read at each call, so the current variant is sent; a constant named FOO gives "variant=foo",
     * lowercased with the root locale.
     */
    private fun variant() = "variant=${adFreeIAPConfigBlock.getLandingPageVariant().name.lowercase()}"
}
