package com.meltarix.portal.ui.smartinbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.injection.ComponentProvider
import javax.inject.Inject

/**
 * Builds the smart inbox settings view model for an account, starting from the permissions the
 * caller already has (may be null).
 */
class SmartInboxSettingsViewModelFactory(
    private val accountUuid: String,
    private val permissionData: List<PermissionData>?
) : ViewModelProvider.Factory {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    @Inject
    lateinit var networkWatcherWrapper: NetworkWatcherWrapper

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SmartInboxSettingsViewModel(
        accountUuid, permissionData, preferences, trackerHelper, smartInboxPermissionStore, networkWatcherWrapper
    ) as T
}
