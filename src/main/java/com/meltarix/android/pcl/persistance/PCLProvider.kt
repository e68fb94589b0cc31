/*
 * Sits between the SQLite table of PCLSQLiteDatabase and PCLMessage objects. PCLDownloader writes
 * through replaceDownloadedMessages and LocalPCLManager writes local messages. The UI reads
 * getMessageToDisplay and records displays and closes through PCLActionDelegate. Every write of
 * message content goes through save, which updates by id first and inserts only when no row
 * matched. display_counter and active belong to the device and are written only on insert, by
 * increaseDisplayCounter or by deactivate.
 */
package com.meltarix.android.pcl.persistance

import android.content.ContentValues
import android.database.Cursor
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_ACTIVE
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_CAMPAIGN
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_DISPLAY_COUNTER
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_DISPLAY_FILTER
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_FIRST_ACTION
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_FIRST_ACTION_HIGHLIGHT
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_FIRST_ACTION_TEXT
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_HEADLINE
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_ICON_URL
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_ID
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_IMAGE_URL
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_IMPORTANT
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_LOCAL
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_SECOND_ACTION
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_SECOND_ACTION_HIGHLIGHT
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_SECOND_ACTION_TEXT
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_SHOW_NEW_BADGE
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_SUBTITLE
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_TAG
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_TEXT
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_TRACKER_SECTION_PREFIX
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_TYPE
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_VALID_FROM
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_VALID_UNTIL
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.COLUMN_VARIANT
import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase.Companion.TABLE_MESSAGES
import com.meltarix.android.pcl.validation.DisplayFilterValidator
import com.meltarix.portal.android.lib.util.Optional

/**
 * Reads and writes the PCL messages of one database. Messages are either downloaded (replaced on each
 * download) or local (saved and deleted by LocalPCLManager). Saving a message again keeps its display
 * counter and active state, so a closed message stays closed.
 */
class PCLProvider(private val database: PCLSQLiteDatabase) {

    /**
     * The first active message inside its validity window whose display filter the validator accepts;
     * important messages come first, then the newest.
     */
    fun getMessageToDisplay(validator: DisplayFilterValidator<*>): Optional<PCLMessage> {
        // Validity times are epoch seconds, so milliseconds are divided by 1000: 1700000000123
        // becomes 1700000000. The value is bound as a string, and the INTEGER affinity of the
        // columns makes SQLite compare it as a number.
        val now = (System.currentTimeMillis() / 1000L).toString()
        // Example with now at 1000: a row valid from 900 with valid_until 0 or 1200 matches. A row
        // with valid_until 950 or valid_from 1100 does not. Important rows sort first, and within
        // each group the latest valid_from comes first.
        database.readableDatabase.query(
            TABLE_MESSAGES, null,
            "$COLUMN_ACTIVE = 1 AND $COLUMN_VALID_FROM <= ? AND ($COLUMN_VALID_UNTIL = 0 OR $COLUMN_VALID_UNTIL >= ?)",
            arrayOf(now, now), null, null, "$COLUMN_IMPORTANT DESC, $COLUMN_VALID_FROM DESC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val message = cursor.toMessage()
                // The filter check needs the app's validator, so it runs in Kotlin on each row in
                // sort order. The first accepted row wins, and use closes the cursor on that early
                // return.
                if (validator.validate(message)) {
                    return Optional.of(message)
                }
            }
        }
        return Optional.empty()
    }

    /**
     * Returns the row with that id whatever its active or local state, or null when there is none.
     */
    fun getMessage(id: String): PCLMessage? =
        database.readableDatabase.query(TABLE_MESSAGES, null, "$COLUMN_ID = ?", arrayOf(id), null, null, null)
            .use { cursor -> if (cursor.moveToFirst()) cursor.toMessage() else null }

    fun saveLocalMessage(message: PCLMessage) {
        save(message, true)
    }

    fun deleteLocalMessage(id: String) {
        // The local condition keeps a downloaded row with the same id from being deleted here.
        database.writableDatabase.delete(TABLE_MESSAGES, "$COLUMN_ID = ? AND $COLUMN_LOCAL = 1", arrayOf(id))
    }

    /**
     * Stores a fresh download: downloaded messages missing from it are deleted, local ones stay.
     */
    fun replaceDownloadedMessages(messages: List<PCLMessage>) {
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            // Messages without an id can be neither matched nor stored, so they are left out of
            // both the kept set and the save loop.
            val newIds = messages.mapNotNull { it.id }.toSet()
            // Only downloaded rows are examined, so local rows survive every download. A
            // downloaded row whose id is missing from the new list is deleted together with its
            // counter and active state. Example: stored A and B with a download of B and C deletes
            // A, updates B and inserts C.
            db.query(TABLE_MESSAGES, arrayOf(COLUMN_ID), "$COLUMN_LOCAL = 0", null, null, null, null).use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getString(0)
                    if (id !in newIds) {
                        db.delete(TABLE_MESSAGES, "$COLUMN_ID = ?", arrayOf(id))
                    }
                }
            }
            messages.filter { it.id != null }.forEach { save(it, false) }
            // All deletes and saves share one transaction, so a failure part way through rolls
            // back to the previous set.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun increaseDisplayCounter(message: PCLMessage) {
        // The increment happens in SQL, so the displayCounter of the passed object is not changed;
        // the next read of the row gives the validator the new count.
        database.writableDatabase.execSQL(
            "UPDATE $TABLE_MESSAGES SET $COLUMN_DISPLAY_COUNTER = $COLUMN_DISPLAY_COUNTER + 1 WHERE $COLUMN_ID = ?",
            arrayOf(message.id)
        )
    }

    fun deactivate(message: PCLMessage) {
        val values = ContentValues()
        values.put(COLUMN_ACTIVE, 0)
        database.writableDatabase.update(TABLE_MESSAGES, values, "$COLUMN_ID = ?", arrayOf(message.id))
        // Both the row and the passed object become inactive, so getMessageToDisplay no longer
        // returns it and the caller's copy agrees.
        message.setActive(false)
    }

    /**
     * The update values leave out id, active and display_counter, so saving an existing id again
     * keeps its counter and active state. The local column is rewritten to match whichever caller
     * saved last.
     */
    private fun save(message: PCLMessage, local: Boolean) {
        val values = ContentValues().apply {
            put(COLUMN_TYPE, message.type)
            put(COLUMN_HEADLINE, message.headline)
            put(COLUMN_SUBTITLE, message.subtitle)
            put(COLUMN_TEXT, message.text)
            put(COLUMN_FIRST_ACTION_TEXT, message.firstActionText)
            put(COLUMN_FIRST_ACTION, message.firstAction)
            put(COLUMN_SECOND_ACTION_TEXT, message.secondActionText)
            put(COLUMN_SECOND_ACTION, message.secondAction)
            put(COLUMN_FIRST_ACTION_HIGHLIGHT, message.isFirstActionHighlight)
            put(COLUMN_SECOND_ACTION_HIGHLIGHT, message.isSecondActionHighlight)
            put(COLUMN_ICON_URL, message.iconUrl)
            put(COLUMN_IMAGE_URL, message.imageUrl)
            put(COLUMN_SHOW_NEW_BADGE, message.showNewBadge)
            put(COLUMN_IMPORTANT, message.isImportant)
            put(COLUMN_DISPLAY_FILTER, message.displayFilter)
            put(COLUMN_VALID_FROM, message.validFrom)
            put(COLUMN_VALID_UNTIL, message.validUntil)
            put(COLUMN_CAMPAIGN, message.campaign)
            put(COLUMN_VARIANT, message.variant)
            put(COLUMN_TRACKER_SECTION_PREFIX, message.trackerSectionPrefix)
            put(COLUMN_TAG, message.tag)
            put(COLUMN_LOCAL, local)
        }
        val db = database.writableDatabase
        // update returns the number of rows changed, and 0 means the id is new. Only then are the
        // id, the object's active flag and its counter added and the row inserted. Example: a
        // downloaded message closed on the device stays inactive when the next download contains
        // it again.
        if (db.update(TABLE_MESSAGES, values, "$COLUMN_ID = ?", arrayOf(message.id)) == 0) {
            values.put(COLUMN_ID, message.id)
            values.put(COLUMN_ACTIVE, message.isActive())
            values.put(COLUMN_DISPLAY_COUNTER, message.displayCounter)
            db.insert(TABLE_MESSAGES, null, values)
        }
    }

    /**
     * Every column is found by name through getColumnIndexOrThrow, so a missing column throws
     * instead of reading the wrong index. The query's null column list selects all of them.
     */
    private fun Cursor.toMessage(): PCLMessage = PCLMessage().also { message ->
        message.id = string(COLUMN_ID)
        message.type = getInt(getColumnIndexOrThrow(COLUMN_TYPE))
        message.headline = string(COLUMN_HEADLINE)
        message.subtitle = string(COLUMN_SUBTITLE)
        message.text = string(COLUMN_TEXT)
        message.firstActionText = string(COLUMN_FIRST_ACTION_TEXT)
        message.firstAction = string(COLUMN_FIRST_ACTION)
        message.secondActionText = string(COLUMN_SECOND_ACTION_TEXT)
        message.secondAction = string(COLUMN_SECOND_ACTION)
        message.isFirstActionHighlight = flag(COLUMN_FIRST_ACTION_HIGHLIGHT)
        message.isSecondActionHighlight = flag(COLUMN_SECOND_ACTION_HIGHLIGHT)
        message.iconUrl = string(COLUMN_ICON_URL)
        message.imageUrl = string(COLUMN_IMAGE_URL)
        message.showNewBadge = flag(COLUMN_SHOW_NEW_BADGE)
        message.isImportant = flag(COLUMN_IMPORTANT)
        message.displayFilter = string(COLUMN_DISPLAY_FILTER)
        message.validFrom = getLong(getColumnIndexOrThrow(COLUMN_VALID_FROM))
        message.validUntil = getLong(getColumnIndexOrThrow(COLUMN_VALID_UNTIL))
        message.campaign = string(COLUMN_CAMPAIGN)
        message.variant = string(COLUMN_VARIANT)
        message.trackerSectionPrefix = string(COLUMN_TRACKER_SECTION_PREFIX)
        message.tag = string(COLUMN_TAG)
        message.displayCounter = getInt(getColumnIndexOrThrow(COLUMN_DISPLAY_COUNTER))
        message.setActive(flag(COLUMN_ACTIVE))
    }

    private fun Cursor.string(column: String): String? = getString(getColumnIndexOrThrow(column))

    /**
     * Boolean columns hold 0 or 1, and any nonzero value reads as true.
     */
    private fun Cursor.flag(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0
}
