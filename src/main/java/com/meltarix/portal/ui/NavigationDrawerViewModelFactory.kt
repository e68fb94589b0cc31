/*
 * Builds the navigation drawer's view model for whatever class is requested, passing it the
 * permission store, the folder client and the IO dispatcher; modelClass is ignored, so the cast is
 * unchecked.
 */
package com.meltarix.portal.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore

import kotlinx.coroutines.Dispatchers

class NavigationDrawerViewModelFactory(
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val folderProviderClient: FolderProviderClient
)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =

            NavigationDrawerViewModel(smartInboxPermissionStore, Dispatchers.IO, folderProviderClient) as T
}
