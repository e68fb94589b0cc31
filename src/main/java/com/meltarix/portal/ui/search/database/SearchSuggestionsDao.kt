/*
 * Declares how queries are saved and read back for the suggestions list.
 */
package com.meltarix.portal.ui.search.database

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Stored search queries. Suggestion cursors have the columns "_id" and "query", newest first.
 */
@Dao
interface SearchSuggestionsDao {

    /**
     * Saving a query that is already stored replaces its row, which updates lastUsed and moves it
     * to the top of the suggestions.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveQuery(suggestion: SearchSuggestionEntity)

    /** Queries starting with [prefix] (a LIKE pattern), at most [limit]. */
    @Query("SELECT rowid AS _id, `query` FROM search_suggestions WHERE `query` LIKE :prefix ORDER BY lastUsed DESC LIMIT :limit")
    fun getSuggestions(prefix: String, limit: Int): Cursor
}
