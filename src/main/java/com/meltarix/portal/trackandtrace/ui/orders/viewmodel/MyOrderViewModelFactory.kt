/*
 * Creates MyOrdersViewModel from the four collaborators given to its constructor. Each create call
 * builds a new view model, which ViewModelProvider then keeps for its owner.
 */
package com.meltarix.portal.trackandtrace.ui.orders.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.trackandtrace.OrderConverter

class MyOrderViewModelFactory(
    private val trackAndTraceRepo: TrackAndTraceRepo,
    private val orderConverter: OrderConverter,
    private val tracker: Tracker,
    private val preferences: Preferences
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts MyOrdersViewModel or any supertype of it; any other class throws
        // IllegalArgumentException.
        require(modelClass.isAssignableFrom(MyOrdersViewModel::class.java)) { "Unknown view model $modelClass" }
        return MyOrdersViewModel(trackAndTraceRepo, orderConverter, tracker, preferences) as T
    }
}
