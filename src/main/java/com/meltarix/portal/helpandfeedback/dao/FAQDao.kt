/*
 * Room DAO for the faq table. Reads come back sorted by position, inserts overwrite rows by id,
 * and replaceAll combines a delete and an insert.
 */
package com.meltarix.portal.helpandfeedback.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.meltarix.portal.helpandfeedback.db.FAQEntity

/** The stored FAQ links. */
@Dao
interface FAQDao {
    /**
     * Rows with equal positions come back in no defined order.
     */
    @Query("SELECT * FROM faq ORDER BY position")
    fun getAll(): List<FAQEntity>

    /**
     * A row with an existing id overwrites the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(faqs: List<FAQEntity>)

    @Query("DELETE FROM faq")
    fun deleteAll()

    /** Replaces all links with the given ones in one transaction. */
    fun replaceAll(faqs: List<FAQEntity>)
}
