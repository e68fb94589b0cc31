/*
 * Gives the view model provider a ShareDetailViewModel built from the six dependencies this
 * factory holds. create rejects any class that ShareDetailViewModel cannot be assigned to, so the
 * unchecked cast returns an object of the requested type.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import com.meltarix.portal.android.onlinestorage.tracking.Tracker

/**
 * Builds the share details screen's view model from the graph's parts.
 */
class ShareDetailViewModelFactory(
    private val tracker: Tracker,
    private val shareUrlConstructor: ShareUrlConstructor,
    private val sharesRepository: SharesRepository,
    private val shareExpirityDecider: ShareExpirityDecider,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus,
    private val appSettingsPreferences: AppSettingsPreferences
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for ShareDetailViewModel itself and for its supertypes such as ViewModel;
        // anything else throws IllegalArgumentException naming the class.
        require(modelClass.isAssignableFrom(ShareDetailViewModel::class.java)) { "Unknown view model $modelClass" }
        // ViewModelProvider calls create only when its store has no instance for the key yet, so
        // one screen keeps one view model across recreation.
        return ShareDetailViewModel(
            tracker, shareUrlConstructor, sharesRepository, shareExpirityDecider, confirmationDialogEventBus, appSettingsPreferences
        ) as T
    }
}
