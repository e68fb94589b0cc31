/*
 * Creates TnTSmartViewFragmentViewModel from the five dependencies the factory holds, for use with
 * ViewModelProvider.
 */
package com.meltarix.portal.trackandtrace.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.trackandtrace.OrderConverter
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper

class TnTSmartViewFragmentViewModelFactory(
    private val networkWatcherWrapper: NetworkWatcherWrapper,
    private val trackingHelper: TrackAndTraceTrackingHelper,
    private val trackAndTraceRepo: TrackAndTraceRepo,
    private val orderConverter: OrderConverter,
    private val preferences: Preferences
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class the view model can be assigned to passes, ViewModel itself included. Any other
        // class throws IllegalArgumentException with this message.
        require(modelClass.isAssignableFrom(TnTSmartViewFragmentViewModel::class.java)) { "Unknown view model $modelClass" }
        // The arguments are passed in a different order from the factory's own constructor. The
        // cast holds because of the check above.
        return TnTSmartViewFragmentViewModel(networkWatcherWrapper, orderConverter, trackingHelper, trackAndTraceRepo, preferences) as T
    }
}
