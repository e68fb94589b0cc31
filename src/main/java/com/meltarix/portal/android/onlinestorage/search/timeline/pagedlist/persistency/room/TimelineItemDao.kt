/*
 * Stores timeline items in a plain SQLite table through SQLiteOpenHelper. Each row is either a
 * placeholder with only a date or a resource spread over columns, told apart by the placeholder
 * column. Reads go through query, which maps every cursor row and closes the cursor, and all reads
 * sort by date descending, then id, so positions match the store's contract. Insert, replace and
 * remove each run in one transaction through write, which also sets the single meta row; clear
 * empties both tables. toContentValues and toStoreItem are the two halves of one row format.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreIdAndDate
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreItem

/**
 * The resource as the timeline store keeps it: without local sync state (synced eTag, keep offline, header eTag).
 */
fun Resource.toTimelineResource(): Resource = copy(syncedETag = null, isKeepOffline = false, headerETag = null)

/**
 * The timeline database of one account: one table of items (resources and placeholders) and a mark that the store
 * was written to at least once.
 */
class TimelineItemDatabase(context: Context, name: String) : SQLiteOpenHelper(context, name, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT never reuses ids, so ids grow in insertion order and break ties between
        // equal dates. Resource columns are nullable because placeholder rows leave them empty.
        db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER NOT NULL, placeholder INTEGER NOT NULL, " +
                "resource_id TEXT, name TEXT, mime_type TEXT, resource_type INTEGER, etag TEXT, size INTEGER, " +
                "thumbnail_uri TEXT, download_uri TEXT, parent_id TEXT, shared INTEGER, share_expiration INTEGER, " +
                "share_pin INTEGER, description TEXT, modification_millis INTEGER, server_creation_millis INTEGER)"
        )
        // Serves the date ordering of every read and the min and max queries.
        db.execSQL("CREATE INDEX timeline_item_date ON $TABLE (date)")
        // Holds at most one row, written by write; a count above zero marks that the store was
        // written.
        db.execSQL("CREATE TABLE $META_TABLE (written INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        const val TABLE = "timeline_item"
        const val META_TABLE = "timeline_meta"
    }
}

/**
 * Reads and writes the items of a [TimelineItemDatabase], newest date first (ties in insertion order).
 */
class TimelineItemDao(private val database: TimelineItemDatabase) {

    /**
     * Ordered like getItems, so index i here is the item at position i.
     */
    fun getAllIdsAndDates(): List<TimelineStoreIdAndDate> =
        query("SELECT id, date FROM ${TimelineItemDatabase.TABLE} ORDER BY $ORDER") {
            TimelineStoreIdAndDate(it.getLong(0), it.getLong(1))
        }

    /**
     * For example, startPosition 40 and count 20 return positions 40 to 59, and a count of -1
     * reads to the end. Arguments are bound as strings, in LIMIT-then-OFFSET order.
     */
    fun getItems(startPosition: Int, count: Int): List<TimelineStoreItem> =
        query(
            "SELECT * FROM ${TimelineItemDatabase.TABLE} ORDER BY $ORDER LIMIT ? OFFSET ?",
            count.toString(), startPosition.toString()
        ) { it.toStoreItem() }

    /**
     * insertOrThrow makes a failing row throw, which rolls the whole batch back in write.
     */
    fun insert(items: List<TimelineStoreItem>) = write { db ->
        items.forEach { db.insertOrThrow(TimelineItemDatabase.TABLE, null, it.toContentValues()) }
    }

    /**
     * An id with no row updates nothing and raises no error. The item rewrites every column of the
     * row, including date and placeholder flag.
     */
    fun replace(items: Map<Long, TimelineStoreItem>) = write { db ->
        items.forEach { (id, item) ->
            db.update(TimelineItemDatabase.TABLE, item.toContentValues(), "id = ?", arrayOf(id.toString()))
        }
    }

    fun remove(ids: List<Long>) = write { db ->
        ids.forEach { db.delete(TimelineItemDatabase.TABLE, "id = ?", arrayOf(it.toString())) }
    }

    /**
     * count(*) always returns exactly one row, so first() always finds one.
     */
    fun hasPersistedContent(): Boolean =
        query("SELECT count(*) FROM ${TimelineItemDatabase.META_TABLE}") { it.getInt(0) }.first() > 0

    /**
     * Runs outside a transaction, so the two deletes commit separately. Emptying the meta table
     * makes hasPersistedContent false again.
     */
    fun clear() {
        val db = database.writableDatabase
        db.delete(TimelineItemDatabase.TABLE, null, null)
        db.delete(TimelineItemDatabase.META_TABLE, null, null)
    }

    /**
     * On an empty table max returns one row holding NULL, which becomes null here;
     * RoomTimelineStore then uses the current time.
     */
    fun getMaxDate(): Long? = query("SELECT max(date) FROM ${TimelineItemDatabase.TABLE}") { it.getLongOrNull(0) }.first()

    fun getMinDate(): Long? = query("SELECT min(date) FROM ${TimelineItemDatabase.TABLE}") { it.getLongOrNull(0) }.first()

    /** Every write marks the store as written, so an empty timeline confirmed by the server counts as content. */
    private fun write(block: (SQLiteDatabase) -> Unit) {
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            block(db)
            // Deleting before inserting keeps the meta table at one row however many writes
            // happen.
            db.delete(TimelineItemDatabase.META_TABLE, null, null)
            db.insert(TimelineItemDatabase.META_TABLE, null, ContentValues().apply { put("written", 1) })
            // Reached only if block did not throw. Without it, endTransaction rolls back the items
            // and the mark together, and the exception still propagates.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The cursor is closed by use even if map throws, and the list is sized to the row count up
     * front.
     */
    private fun <R> query(sql: String, vararg args: String, map: (Cursor) -> R): List<R> =
        database.readableDatabase.rawQuery(sql, args).use { cursor ->
            val result = ArrayList<R>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(map(cursor))
            }
            result
        }

    /**
     * Lets min and max tell a NULL from an empty table apart from a real date.
     */
    private fun Cursor.getLongOrNull(column: Int): Long? = if (isNull(column)) null else getLong(column)

    private fun Cursor.string(column: String): String? = getString(getColumnIndexOrThrow(column))

    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

    /**
     * Resource fields that have no column come back as null or false. The name is read twice, once
     * as stored and once through normalize, so the normalized name is rebuilt on every read.
     */
    private fun Cursor.toStoreItem(): TimelineStoreItem =
        if (long("placeholder") == 1L) {
            TimelineStoreItem.Placeholder(long("date"))
        } else {
            TimelineStoreItem.Resource(
                Resource(
                    string("resource_id")!!, string("name")!!, string("name")!!.let(::normalize), string("mime_type"),
                    ResourceType.values()[long("resource_type").toInt()], string("etag"), null, long("size"), false,
                    string("thumbnail_uri"), string("download_uri"), long("date"), null, string("parent_id")!!,
                    long("shared") == 1L, long("share_expiration"), long("share_pin") == 1L, string("description"),
                    long("modification_millis"), long("server_creation_millis")
                )
            )
        }

    private fun TimelineStoreItem.toContentValues() = ContentValues().apply {
        // For a resource this is its creation time.
        put("date", date)
        when (this@toContentValues) {
            is TimelineStoreItem.Placeholder -> {
                put("placeholder", 1)
                // Nulling every resource column matters for replace: otherwise a resource row
                // turned into a placeholder would keep the old resource's values.
                RESOURCE_COLUMNS.forEach { putNull(it) }
            }
            is TimelineStoreItem.Resource -> with(timelineResource) {
                put("placeholder", 0)
                put("resource_id", resourceId)
                put("name", name)
                put("mime_type", mimeType)
                // Stored as the ordinal and read back by index into values(), so reordering the
                // ResourceType constants would misread rows already stored.
                put("resource_type", resourceType.ordinal)
                put("etag", eTag)
                put("size", size)
                put("thumbnail_uri", thumbnailUri)
                put("download_uri", downloadUri)
                put("parent_id", parentResourceId)
                put("shared", if (isShared) 1 else 0)
                put("share_expiration", shareExpirationDateMillis)
                put("share_pin", if (hasSharePin) 1 else 0)
                put("description", description)
                put("modification_millis", modificationMillis)
                put("server_creation_millis", serverCreationMillis)
            }
        }
    }

    private fun normalize(name: String): String =
        com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper.normalizeFileName(name)

    private companion object {
        // Newest first; ascending ids break ties, so equal dates keep insertion order and
        // positions stay the same between reads.
        const val ORDER = "date DESC, id ASC"
        // Must name every resource column of the table, or a resource replaced by a placeholder
        // keeps that column's old value.
        val RESOURCE_COLUMNS = listOf(
            "resource_id", "name", "mime_type", "resource_type", "etag", "size", "thumbnail_uri", "download_uri",
            "parent_id", "shared", "share_expiration", "share_pin", "description", "modification_millis",
            "server_creation_millis"
        )
    }
}
