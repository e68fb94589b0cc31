/*
 * Lets ViewModelProvider build an AccountSettingsViewModel from the request manager and
 * connectivity wrapper this factory was given.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.ui.post.PostAviseRequestManager

class AccountSettingsViewModelFactory(
    private val postAviseRequestManager: PostAviseRequestManager,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper
) : ViewModelProvider.Factory {
    /**
     * The requested class is not checked, and every call returns a new AccountSettingsViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AccountSettingsViewModel(postAviseRequestManager, connectivityManagerWrapper) as T
}
