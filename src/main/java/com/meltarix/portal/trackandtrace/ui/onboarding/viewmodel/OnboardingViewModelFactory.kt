/*
 * Creates OnboardingViewModel for one account and an optional campaign. Its dependencies are
 * injected from the application component in init, so they are set before any create call. create
 * passes the account, the campaign and three of those dependencies to the view model's
 * constructor.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import javax.inject.Inject

class OnboardingViewModelFactory(private val accountUuid: String, private val campaign: String?) : ViewModelProvider.Factory {

    @Inject lateinit var preferences: Preferences
    @Inject lateinit var smartInboxPermissionStore: SmartInboxPermissionStore
    @Inject lateinit var networkWatcherWrapper: NetworkWatcherWrapper
    @Inject lateinit var mailCommunicatorProvider: MailCommunicatorProvider
    @Inject lateinit var onboardingTrackerHelper: OnboardingTrackerHelper
    @Inject lateinit var onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts OnboardingViewModel or any supertype of it, such as ViewModel
        // itself. Any other class throws IllegalArgumentException with the class in the message.
        require(modelClass.isAssignableFrom(OnboardingViewModel::class.java)) { "Unknown view model $modelClass" }
        return OnboardingViewModel(accountUuid, campaign, preferences, smartInboxPermissionStore, networkWatcherWrapper) as T
    }
}
