/*
 * Builds a TimelineSearchViewModel from the account manager and suggestions extension it holds,
 * without checking modelClass, and casts the result to the requested type.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager

class TimelineSearchViewModelFactory(
        private val onlineStorageAccountManager: OnlineStorageAccountManager,
        private val suggestionsExtension: SuggestionsExtension
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TimelineSearchViewModel(onlineStorageAccountManager, suggestionsExtension) as T
    }
}
