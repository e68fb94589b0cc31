/*
 * Hands ViewModelProvider a SearchActivityViewModel built from the DAO, command executor, tracker
 * and repository that this factory holds.
 */
package com.meltarix.portal.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao

/** Builds the view model of the search screen. */
class SearchActivityViewModelFactory(
        private val searchSuggestionsDao: SearchSuggestionsDao,
        private val rxCommandExecutor: RxCommandExecutor,
        private val tracker: Tracker,
        private val searchRepo: SearchRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // With isAssignableFrom, both ViewModel itself and SearchActivityViewModel pass; any other
        // class throws IllegalArgumentException naming that class.
        require(modelClass.isAssignableFrom(SearchActivityViewModel::class.java)) { "Unknown view model $modelClass" }
        // Each call builds a new instance.
        return SearchActivityViewModel(searchSuggestionsDao, rxCommandExecutor, tracker, searchRepo) as T
    }
}
