/*
 * The query text is the primary key, so each distinct query keeps exactly one row, and lastUsed
 * decides its place among the suggestions.
 */
package com.meltarix.portal.ui.search.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A search query the user ran and when he last ran it. */
@Entity(tableName = SearchSuggestionEntity.TABLE)
data class SearchSuggestionEntity(@PrimaryKey val query: String, val lastUsed: Long) {
    companion object {
        const val TABLE = "search_suggestions"
    }
}
