/*
 * Supplies SettingsViewModel instances to ViewModelProvider from the dependencies it holds. Each
 * create call builds a new ObserverProvider from the stored context and passes Dispatchers.IO as
 * the background coroutine context.
 */
package com.meltarix.portal.ui.settings.viewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.ui.compose.FeedbackBuilder
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider
import com.meltarix.portal.ui.settings.SettingsRepo
import kotlinx.coroutines.Dispatchers

class SettingsViewModelFactory(
    private val context: Context,
    private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
    private val settingsRepo: SettingsRepo,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val billingUserInventory: BillingUserInventory,
    private val payMailManager: PayMailManager,
    private val feedbackBuilder: FeedbackBuilder
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts SettingsViewModel itself or any of its supertypes, for example
        // ViewModel, and the result is then cast to T without a check.
        return if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            SettingsViewModel(
                ObserverProvider(context),
                adFreeIAPConfigBlock,
                settingsRepo,
                preferences,
                featureManager,
                feedbackBuilder,
                Dispatchers.IO,
                billingUserInventory,
                payMailManager
            ) as T
        } else {
            // Any class that is not assignable from SettingsViewModel ends here with an
            // IllegalArgumentException.
            throw IllegalArgumentException("Only FolderManagementViewModel can be created by this factory")
        }
    }
}
