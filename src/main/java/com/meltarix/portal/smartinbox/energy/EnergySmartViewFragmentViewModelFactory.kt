/*
 * Passes the same three dependencies to every view model it creates. create ignores modelClass and
 * always returns an EnergySmartViewFragmentViewModel, so the cast holds only when that class is
 * requested.
 */
package com.meltarix.portal.smartinbox.energy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.smartinbox.SmartInboxViewCounter

class EnergySmartViewFragmentViewModelFactory(
    private val tracker: Tracker,
    private val counter: SmartInboxViewCounter,
    private val featureManager: FeatureManager
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        EnergySmartViewFragmentViewModel(tracker, counter, featureManager) as T
}
