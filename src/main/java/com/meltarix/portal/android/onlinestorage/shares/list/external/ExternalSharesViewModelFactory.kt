/*
 * Creates ExternalSharesViewModel for ViewModelProviders. Each create builds a fresh
 * ConnectedSharesRepository from the account manager, expiry decider, alteration bus and user info
 * repository. It then passes that repository and the remaining buses to the view model.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus

/**
 * Builds the connected shares list's view model, with its repository, from the graph's parts.
 */
class ExternalSharesViewModelFactory(
    private val shareExpirityDecider: ShareExpirityDecider,
    private val accountManager: OnlineStorageAccountManager,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val eventBusToRxJavaConverter: EventBusToRxJavaConverter,
    private val userInfoRepository: UserInfoRepository,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ExternalSharesViewModel itself or a supertype such as
        // ViewModel. Any other class throws IllegalArgumentException, and this check keeps the
        // unchecked cast below from failing.
        require(modelClass.isAssignableFrom(ExternalSharesViewModel::class.java)) { "Unknown view model $modelClass" }
        val repository = ConnectedSharesRepository(accountManager, shareExpirityDecider, externalShareAlteredEventBus, userInfoRepository)
        // The view model and its repository get the same account manager and alteration bus
        // instances.
        return ExternalSharesViewModel(repository, accountManager, externalShareAlteredEventBus, eventBusToRxJavaConverter, confirmationDialogEventBus) as T
    }
}
