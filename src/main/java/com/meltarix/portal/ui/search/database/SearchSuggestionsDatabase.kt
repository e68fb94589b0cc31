/*
 * Declares the Room database that holds the single search_suggestions table at schema version 1.
 */
package com.meltarix.portal.ui.search.database

import androidx.room.Database
import androidx.room.RoomDatabase

/** The search queries the user ran, offered as suggestions. */
@Database(entities = [SearchSuggestionEntity::class], version = 1, exportSchema = false)
abstract class SearchSuggestionsDatabase : RoomDatabase() {
    /**
     * Hands out the DAO for stored queries.
     */
    abstract fun searchSuggestionsDao(): SearchSuggestionsDao
}
