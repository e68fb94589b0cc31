/*
 * Builds the suggestion list for timeline search by copying the given list and adding one
 * catch-all entry, using the context only to read that entry's localized label.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Context

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.search.timeline.search.Suggestion
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionType

class SuggestionsExtension(
    private val context: Context
) {

    fun appendDefaultSuggestions(suggestions: List<Suggestion>): List<Suggestion> {
        // The copy leaves the caller's list unchanged, and an empty input gives a list with just
        // the one added entry.
        val appended = suggestions.toMutableList()
        // The ALL suggestion always comes last, with an empty id and count 0.
        appended += listOf(
            Suggestion(
                name = context.resources.getString(R.string.cloud_timeline_search_suggestion_all),
                id = "",
                type = SuggestionType.ALL,
                count = 0
            )
        )
        return appended
    }
}
