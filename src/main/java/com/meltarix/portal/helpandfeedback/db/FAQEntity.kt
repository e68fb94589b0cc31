/*
 * Room entity for one row of the faq table.
 */
package com.meltarix.portal.helpandfeedback.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One FAQ link of the help screen, from the cocos FAQ document; [position] keeps its order. */
@Entity(tableName = FAQEntity.TABLE)
data class FAQEntity(
    @PrimaryKey val id: String,
    val title: String,
    val url: String,
    val position: Int
) {
    companion object {
        const val TABLE = "faq"
    }
}
