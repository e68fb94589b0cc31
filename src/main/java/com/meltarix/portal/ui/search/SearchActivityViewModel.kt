/*
 * Drives the search screen through LiveData streams that the activity observes. searchForQuery
 * debounces typing by cancelling the previous job, publishes the account and trimmed query for a
 * local lookup, runs the remote search through SearchRepo and publishes again to pick up newly
 * stored hits. Suggestions come from SearchSuggestionsDao on RxCommandExecutor, and
 * shownSuggestions keeps their texts so that a clicked position maps back to a query.
 */
package com.meltarix.portal.ui.search

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.ui.search.database.SearchSuggestionEntity
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao
import com.meltarix.portal.util.viewmodel.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The search screen: shortly after the user stops typing, shows the local hits, asks the server and then shows the
 * server's hits stored on the device; offers earlier queries as suggestions, stores submitted queries and, for order
 * mails, fetches the mails from the server.
 */
class SearchActivityViewModel(
        private val searchSuggestionsDao: SearchSuggestionsDao,
        private val rxCommandExecutor: RxCommandExecutor,
        private val tracker: Tracker,
        private val searchRepo: SearchRepo
) : ViewModel() {

    private val showLoading = MutableLiveData<Event<Boolean>>()
    private val errorLoading = MutableLiveData<Event<Throwable>>()
    private val suggestions = MutableLiveData<Cursor>()
    private val localUpdate = MutableLiveData<Pair<Long, String>>()
    private val openUrlInChromeTab = MutableLiveData<Event<String>>()
    private val searchQuery = MutableLiveData<Event<String>>()
    private var searchJob: Job? = null
    private var shownSuggestions: List<String> = emptyList()

    val showLoadingLiveData: LiveData<Event<Boolean>> get() = showLoading
    val errorLoadingLiveData: LiveData<Event<Throwable>> get() = errorLoading
    val suggestionsLiveData: LiveData<Cursor> get() = suggestions
    val localUpdateLiveData: LiveData<Pair<Long, String>> get() = localUpdate
    val openUrlInChromeTabLiveData: LiveData<Event<String>> get() = openUrlInChromeTab
    val searchQueryLiveData: LiveData<Event<String>> get() = searchQuery

    /** Searches the local mails, then the server's, for [query] once the user paused typing. */
    fun searchForQuery(query: String, accountId: Long) {
        // Cancelling during the delay drops the earlier query entirely, so fast typing triggers a
        // search only for the last input.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(SEARCH_DELAY_MS)
            // This first publish shows the local hits before the server answers.
            localUpdate.value = Pair(accountId, query.trim())
            showLoading.value = Event(true)
            try {
                searchRepo.searchQueryOnRemote(query.trim(), accountId)
                // Published again after the server's hits are stored, so the list reloads with
                // them; a failed search skips this step.
                localUpdate.value = Pair(accountId, query.trim())
            } catch (e: CommandException) {
                errorLoading.value = Event(e)
            } finally {
                showLoading.value = Event(false)
            }
        }
    }

    fun cancelQuery() {
        searchJob?.cancel()
        // Turns loading off even when the job was cancelled during its delay, before it had turned
        // loading on.
        showLoading.value = Event(false)
    }

    /** Fetches the order's mails from the server, then shows those stored on the device. */
    fun doSearchMailIdsOnRemote(mailIds: List<String>, accountId: Long) {
        searchJob?.cancel()
        // Loading turns on at once here, with no delay as in searchForQuery.
        showLoading.value = Event(true)
        searchJob = viewModelScope.launch {
            try {
                searchRepo.searchMailIdsOnRemote(mailIds, accountId)
            } catch (e: Exception) {
                errorLoading.value = Event(e)
            } finally {
                showLoading.value = Event(false)
                // Publishes the account with an empty query whether the fetch succeeded or failed,
                // so the list refreshes either way.
                localUpdate.value = Pair(accountId, "")
            }
        }
    }

    fun saveQuery(query: String?) {
        val trimmed = query?.trim()
        // Null, empty and whitespace-only queries are not stored; "  cat " is saved as "cat" with
        // the current time.
        if (trimmed.isNullOrEmpty()) return
        rxCommandExecutor.execute { searchSuggestionsDao.saveQuery(SearchSuggestionEntity(trimmed, System.currentTimeMillis())) }
    }

    /** Earlier queries starting with what the user typed. */
    fun requestSuggestions(prefix: String) = loadSuggestions("$prefix%")

    /** The latest earlier queries, for an empty search field. */
    fun requestInitialSuggestions() = loadSuggestions("%")

    /** Puts the chosen suggestion into the search field. */
    fun suggestionClicked(position: Int) {
        // A position beyond the loaded list, such as 10 with 3 suggestions, is ignored.
        shownSuggestions.getOrNull(position)?.let { searchQuery.value = Event(it) }
    }

    private fun loadSuggestions(pattern: String) {
        rxCommandExecutor.execute {
            // The pattern ends in %, so typing "ab" asks for "ab%", and the DAO returns at most
            // MAX_SUGGESTIONS rows.
            val cursor = searchSuggestionsDao.getSuggestions(pattern, MAX_SUGGESTIONS)
            val queries = mutableListOf<String>()
            // Reads every row's query column into a list; getColumnIndexOrThrow throws if the
            // cursor has no such column.
            while (cursor.moveToNext()) queries.add(cursor.getString(cursor.getColumnIndexOrThrow("query")))
            // Rewinds to before the first row so that the observer of suggestions can iterate the
            // cursor from the start.
            cursor.moveToPosition(-1)
            // Set together with the posted cursor, so a clicked position lines up with the same
            // rows.
            shownSuggestions = queries
            suggestions.postValue(cursor)
        }
    }

    companion object {
        private const val SEARCH_DELAY_MS = 300L
        private const val MAX_SUGGESTIONS = 10
    }
}
