/*
 * Builds the picker's view model for a ViewModelProvider. It hands the model the app retriever,
 * share URL builder, expiry decider, repository and tracker that were given to the factory.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import com.meltarix.portal.android.onlinestorage.tracking.Tracker

class SharingPickerViewModelFactory(
        private val compatibleAppsRetriever: CompatibleAppsRetriever,
        private val shareUrlConstructor: ShareUrlConstructor,
        private val shareExpirityDecider: ShareExpirityDecider,
        private val sharesRepository: SharesRepository,
        private val tracker: Tracker
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked. Every call returns a new SharingPickerViewModel cast to T, so the
     * factory only suits requests for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SharingPickerViewModel(
                compatibleAppsRetriever,
                shareUrlConstructor,
                shareExpirityDecider,
                sharesRepository,
                tracker
        ) as T
    }
}
