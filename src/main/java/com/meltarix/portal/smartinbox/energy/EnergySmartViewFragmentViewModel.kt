/*
 * onShown adds one to the energy count and sends one tracking call with smartcategory=energy. The
 * feature flag is read on every isProviderLinkShown call and is not cached.
 */
package com.meltarix.portal.smartinbox.energy

import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.tracking.MailTrackerSections

/**
 * The energy smart view: counts and tracks each showing; the link to the provider only while its
 * feature is on.
 */
class EnergySmartViewFragmentViewModel(
    private val tracker: Tracker,
    private val counter: SmartInboxViewCounter,
    private val featureManager: FeatureManager
) : ViewModel() {

    fun isProviderLinkShown(): Boolean = featureManager.isFeatureEnabled(FeatureEnum.ENERGY_SMART_VIEW_LINK)

    fun onShown() {
        counter.increment(VIEW_TYPE)
        tracker.callTracker(MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN, "smartcategory=$VIEW_TYPE")
    }

    private companion object {
        /**
         * Serves as both the counter key and the tracking value, so changing it starts the stored
         * count again from zero.
         */
        const val VIEW_TYPE = "energy"
    }
}
