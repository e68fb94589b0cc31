/*
 * Supplies the navigation drawer with smart inbox data: which entries are visible, the folder id
 * behind a clicked smart inbox entry, and the virtual folders with their unread counts. Each
 * request launches a coroutine in viewModelScope on the injected background dispatcher and posts
 * its result to LiveData, so the work stops when the view model is cleared and observers get
 * results on the main thread. Requests run independently, so a later call may post before an
 * earlier one.
 */
package com.meltarix.portal.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.manager.SmartInboxNavDrawerEntriesVisibility
import com.meltarix.portal.manager.SmartInboxNavDrawerVisibilityHelper
import com.meltarix.portal.model.SmartInboxFolderInformation
import com.meltarix.portal.ui.folder.SmartInboxFolderUnreadData
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import com.meltarix.portal.util.viewmodel.Event
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class NavigationDrawerViewModel(
        private val smartInboxPermissionStore: SmartInboxPermissionStore,
        private val backgroundDispatcher: CoroutineContext,
        private val folderProviderClient: FolderProviderClient
) : ViewModel() {

    val smartInboxVisibilityUpdate = MutableLiveData<Event<SmartInboxNavDrawerEntriesVisibility>>()
    val smartInboxClickedFolder = MutableLiveData<Event<SmartInboxFolderInformation>>()
    val smartInboxFolders = MutableLiveData<List<SmartInboxFolderUnreadData>>()

    fun updateSmartInboxNavDrawerEntriesVisibility(featureManager: FeatureManager, account: Account?) {
        viewModelScope.launch(backgroundDispatcher) {
            // A null account skips the permission lookup and treats the wizard as not needed.
            val shouldShowOnboardingWizard = account?.let {
                smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(it.uuid)
            } ?: false
            val visibility = SmartInboxNavDrawerVisibilityHelper(featureManager, account, shouldShowOnboardingWizard).getVisibility()
            smartInboxVisibilityUpdate.postValue(Event(visibility))
        }
    }

    fun loadSmartInboxFolderId(accountId: Long, smartInboxFolderType: Int) {
        viewModelScope.launch(backgroundDispatcher) {
            val folderId = folderProviderClient.getFolderId(smartInboxFolderType, accountId)
            // The requested folder type is sent along with the looked-up id so the observer knows
            // which entry was clicked.
            smartInboxClickedFolder.postValue(Event(SmartInboxFolderInformation(smartInboxFolderType, folderId)))
        }
    }

    fun initVirtualFolders(accountId: Long) {
        // A negative id starts no load, so smartInboxFolders keeps its previous value.
        if (accountId >= 0L) {
            viewModelScope.launch(backgroundDispatcher) {
                // Each virtual folder is reduced to its type, id and unread count.
                smartInboxFolders.postValue(folderProviderClient.getAllVirtualFolders(accountId).map {
                    SmartInboxFolderUnreadData(it.type, it.id, it.unreadCount)
                })
            }
        }
    }

}
