/*
 * Builds a SearchViewModel from the four dependencies held since construction, making a new one on
 * every create call.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper

/**
 * Makes the file search view model.
 */
internal class SearchViewModelFactory(
    private val searchRepository: SearchRepository,
    private val resourceRepository: ResourceRepository,
    private val transferHelper: TransferHelper,
    private val containerEvents: ContainerEvents
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check passes for SearchViewModel or any supertype of it, such as ViewModel itself.
        // Any other class throws IllegalArgumentException naming that class, and the unchecked
        // cast below relies on this check.
        require(modelClass.isAssignableFrom(SearchViewModel::class.java)) { "Unknown view model $modelClass" }
        return SearchViewModel(searchRepository, resourceRepository, transferHelper, containerEvents) as T
    }
}
