/*
 * Builds the folder management view model for a ViewModelProvider, passing it the repo, context,
 * preferences and tracker the factory was given.
 */
package com.meltarix.portal.ui.foldermanagement.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo
import com.meltarix.portal.ui.utils.FolderListPersister

class FolderManagementViewModelFactory(
    private val folderManagementRepo: FolderManagementRepo,
    private val context: Context,
    @Suppress("unused") private val folderListPersister: FolderListPersister,
    private val preferences: Preferences,
    private val tracker: Tracker
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself, which
        // then gets a FolderManagementViewModel.
        if (modelClass.isAssignableFrom(FolderManagementViewModel::class.java)) {
            return FolderManagementViewModel(folderManagementRepo, context, preferences, tracker) as T
        }
        // Any other class fails here instead of getting a wrong instance.
        throw IllegalArgumentException("Unknown ViewModel class " + modelClass.name)
    }
}
