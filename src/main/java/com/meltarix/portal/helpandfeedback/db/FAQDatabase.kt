/*
 * Room database with only the faq table, at schema version 1 and without an exported schema.
 * faqDao hands out its single DAO.
 */
package com.meltarix.portal.helpandfeedback.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.meltarix.portal.helpandfeedback.dao.FAQDao

/** The FAQ links of the help screen. */
@Database(entities = [FAQEntity::class], version = 1, exportSchema = false)
abstract class FAQDatabase : RoomDatabase() {
    abstract fun faqDao(): FAQDao
}
