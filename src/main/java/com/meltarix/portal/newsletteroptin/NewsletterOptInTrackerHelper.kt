/*
 * Builds the tracking label for a newsletter opt-in event and passes it, with the given section,
 * to Tracker. The label pairs a campaign chosen by eventLabelSuffix with a variant code chosen
 * from the active opt-in variant. That variant comes from the debug preferences when their
 * override is enabled, and from the config block otherwise.
 */
package com.meltarix.portal.newsletteroptin

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences

import dagger.Reusable

@Reusable
class NewsletterOptInTrackerHelper(
        private val trackerHelper: Tracker,
        private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock,
        private val newsletterOptInDebugPreferences: NewsletterOptInDebugPreferences
) {

    private fun getLabelForCurrentBrandAndVariant(eventLabelSuffix: Int): String {
        val currentVariant =  if (newsletterOptInDebugPreferences.isDebugOverrideEnabled) {
            // valueOf throws IllegalArgumentException if the stored debug string matches no
            // NewsletterOptInVariant constant name.
            NewsletterOptInVariant.valueOf(newsletterOptInDebugPreferences.getOptInDebugVariant())
        } else {
            newsletterOptInConfigBlock.getActiveVariant()
        }

        // For example, suffix 1 with VARIANT_B gives
        // "campaign=NL_WEBDEINFORMIERT&variant=MOBILETEST2". Any variant other than A or B leaves
        // the variant value empty.
        return when (eventLabelSuffix) {
            BRANDING_GMX -> {
                when(currentVariant) {
                    NewsletterOptInVariant.VARIANT_A -> "campaign=NL_GMXMAGAZIN&variant=MOBILETEST1"
                    NewsletterOptInVariant.VARIANT_B -> "campaign=NL_GMXMAGAZIN&variant=MOBILETEST2"
                    else -> "campaign=NL_GMXMAGAZIN&variant="
                }
            }
            BRANDING_WEB -> {
                when(currentVariant) {
                    NewsletterOptInVariant.VARIANT_A -> "campaign=NL_WEBDEINFORMIERT&variant=MOBILETEST1"
                    NewsletterOptInVariant.VARIANT_B -> "campaign=NL_WEBDEINFORMIERT&variant=MOBILETEST2"
                    else -> "campaign=NL_WEBDEINFORMIERT&variant="
                }
            }

            else -> "campaign=&variant="
        }
    }

    fun callTracker(trackerSection: TrackerSection, eventLabelSuffix: Int) {
        trackerHelper.callTracker(trackerSection, getLabelForCurrentBrandAndVariant(eventLabelSuffix))
    }

    companion object {
        /**
         * These constants are private, so callers must pass the raw values 0 or 1 as
         * eventLabelSuffix.
         */
        private const val BRANDING_GMX = 0
        private const val BRANDING_WEB = 1
    }
}
