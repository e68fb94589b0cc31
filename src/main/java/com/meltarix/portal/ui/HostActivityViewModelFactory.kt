/*
 * Builds HostActivityViewModel for ViewModelProvider, passing in the injected stores and feature
 * manager and fixing the background dispatcher to Dispatchers.IO. Whatever class is requested,
 * this view model is returned cast to T.
 */
package com.meltarix.portal.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.modules.AttentionMessageSharedPreferences
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import kotlinx.coroutines.Dispatchers

class HostActivityViewModelFactory(
        private val smartInboxPermissionStore: SmartInboxPermissionStore,
        private val attentionMessageSharedPreferences: AttentionMessageSharedPreferences,
        private val featureManager: FeatureManager
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>) =
            HostActivityViewModel(smartInboxPermissionStore, attentionMessageSharedPreferences, Dispatchers.IO, featureManager) as T

}
