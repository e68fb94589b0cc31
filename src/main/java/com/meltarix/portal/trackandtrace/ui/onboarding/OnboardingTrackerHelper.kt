/*
 * Sends onboarding tracking events through the injected Tracker. A caller passes either a ready
 * TrackerSection, or a permission type that is mapped to a pixel name and combined with a pixel
 * value into a section. In both paths a blank label is dropped, so the label-less tracker call is
 * made instead.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.tracking.MailTrackerHelper
import com.meltarix.portal.ui.smartinbox.PermissionType

import dagger.Reusable

@Reusable
class OnboardingTrackerHelper(val trackerHelper: Tracker) {

    /**
     * An empty or whitespace-only label counts as blank and is not forwarded.
     */
    fun callTracker(trackerSection: TrackerSection, label: String) {
        if (label.isBlank()) {
            trackerHelper.callTracker(trackerSection)
        } else {
            trackerHelper.callTracker(trackerSection, label)
        }
    }

    /**
     * Does nothing when getPixelName returns null for the type. Otherwise it builds the section
     * from pixelValue and the pixel name; for example, SI_TRACK_AND_TRACE yields the name
     * "tntoptin".
     */
    fun callTracker(permissionType: PermissionType, pixelValue: String, label: String) {
        val pixelDescription = getPixelName(permissionType)
        pixelDescription?.let {
            if (label.isBlank()) {
                trackerHelper.callTracker(
                    MailTrackerHelper.createTrackerSectionFromFormat(
                        pixelValue,
                        it
                    )
                )
            } else {
                trackerHelper.callTracker(
                    MailTrackerHelper.createTrackerSectionFromFormat(
                        pixelValue,
                        it
                    ), label
                )
            }
        }
    }

    fun getPixelName(permissionType: PermissionType): String? {
        return when (permissionType) {
            PermissionType.SI_SMART_INBOX -> "smartinboxoptin"
            PermissionType.SI_TRACK_AND_TRACE -> "tntoptin"
            PermissionType.SI_INTEREST_BASED_ADS -> "smartadoptin"
            PermissionType.SI_MANUAL -> "manualoptin"
            else -> null
        }
    }

    /**
     * This matches getPixelName except for SI_TRACK_AND_TRACE, which gives "shoppingoptin" here
     * instead of "tntoptin".
     */
    fun getTrackingLabel(permissionType: PermissionType): String? {
        return when (permissionType) {
            PermissionType.SI_SMART_INBOX -> "smartinboxoptin"
            PermissionType.SI_TRACK_AND_TRACE -> "shoppingoptin"
            PermissionType.SI_INTEREST_BASED_ADS -> "smartadoptin"
            PermissionType.SI_MANUAL -> "manualoptin"
            else -> null
        }
    }
}
