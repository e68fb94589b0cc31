/*
 * Backs the settings screen by exposing the account list, the ad-free subscription state and
 * one-shot navigation events as LiveData for the view to observe. Accounts load once during
 * construction and again each time the accounts observer, which is registered while the properties
 * are initialized, reports a change. The observer is unregistered in onCleared. Work that runs on
 * the injected background context, building the feedback text and cleaning up an account,
 * publishes its results with postValue.
 */
package com.meltarix.portal.ui.settings.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.modules.AccountCleanupModule
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.ui.compose.FeedbackBuilder
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider
import com.meltarix.portal.ui.settings.SettingsAccountAdapter
import com.meltarix.portal.ui.settings.SettingsRepo
import com.meltarix.portal.ui.settings.observer.AccountsChangedListener
import com.meltarix.portal.ui.settings.observer.AccountsObserver
import com.meltarix.portal.util.viewmodel.Event
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsViewModel(
    observerProvider: ObserverProvider,
    private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
    private val settingsRepo: SettingsRepo,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val mailFeedbackBuilder: FeedbackBuilder,
    private val backgroundCoroutineDispatcher: CoroutineContext,
    private val billingUserInventory: BillingUserInventory,
    private val payMailManager: PayMailManager
) : ViewModel(), AccountsChangedListener {

    /**
     * True when an ad-free purchase is possible for a customer who is not a PayMail customer, or
     * when ADFREE is already owned, so an owner who is a PayMail customer still sees the entry; it
     * is computed once at construction.
     */
    val adFreeSubscriptionVisibility: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = (adFreeIAPConfigBlock.adFreePurchasePossible() &&
                !payMailManager.isPayMailCustomer()) ||
                (billingUserInventory.hasProduct(BillingProduct.ADFREE))
    }
    val hasActiveSubscription: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = billingUserInventory.hasProduct(BillingProduct.ADFREE)
    }
    val openIAPPurchase: MutableLiveData<Event<Unit>> = MutableLiveData()
    val openGooglePlayCancelSubscription: MutableLiveData<Event<String>> = MutableLiveData()
    val openFeedback: MutableLiveData<Event<String>> = MutableLiveData()
    val openMailCompose: MutableLiveData<Event<String>> = MutableLiveData()

    val accounts: MutableLiveData<List<SettingsAccountAdapter.Item>> = MutableLiveData()

    val accountDeletionProgress: MutableLiveData<Event<Boolean>> = MutableLiveData()

    /**
     * Passes this view model as the listener; because this initializer comes before the init
     * block, registration happens before the first load.
     */
    private val accountsObserver: AccountsObserver =
        observerProvider.provideAccountsObserver(this).apply { register() }

    init {
        loadAccounts()
    }

    override fun onAccountsChanged() {
        loadAccounts()
    }

    private fun loadAccounts() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning through value is allowed
            // here; a null account name becomes an empty string.
            accounts.value =
                settingsRepo.getAccounts().map { entity ->
                    SettingsAccountAdapter.Item(
                        entity.id,
                        entity.uid,
                        entity.name ?: ""
                    )
                }
        }
    }

    fun onAdFreeSubscriptionClicked() {
        // Nothing is emitted while the value is null; true opens cancellation with the purchased
        // SKU, and false opens the purchase flow.
        if (hasActiveSubscription.value != null) {
            if (hasActiveSubscription.value == true) {
                openGooglePlayCancelSubscription.value =
                    Event(billingUserInventory.purchasedSku)
            } else {
                openIAPPurchase.value = Event(Unit)
            }
        }
    }

    fun onFeedbackClicked() {
        // Returns without emitting anything when no default account is set, even on the compose
        // path, which does not use the account.
        val defaultAccount = preferences.defaultAccount ?: return

        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
            viewModelScope.launch(backgroundCoroutineDispatcher) {
                // postValue is required because this coroutine runs on the background context, not
                // the main thread.
                openMailCompose.postValue(Event(mailFeedbackBuilder.getFeedbackText()))
            }
        } else {
            openFeedback.value = Event(defaultAccount.uuid)
        }
    }

    fun getIapLandingPageVariant(): IapLandingPageVariant = adFreeIAPConfigBlock.getLandingPageVariant()

    override fun onCleared() {
        accountsObserver.unregister()
    }

    fun deleteAccount(accountUuid: String) {
        // Emitted before the coroutine starts so the view can show progress at once.
        accountDeletionProgress.value = Event(true)
        viewModelScope.launch(backgroundCoroutineDispatcher) {
            try {
                // A cleanup component is built for each call, scoped to the given account UUID
                // through its module.
                ComponentProvider.getApplicationComponent()
                    .accountCleanupBuilder()
                    .accountCleanupModule(AccountCleanupModule(accountUuid))
                    .build()
                    .accountDataCleaner()
                    .clean()
            } catch (exception: Exception) {
                // A failure is only logged and is not reported to the view.
                Timber.e(exception, "An error occurred while deleting the account")
            } finally {
                // Runs after success or failure, so every Event(true) is followed by Event(false).
                accountDeletionProgress.postValue(Event(false))
            }
        }
    }
}
