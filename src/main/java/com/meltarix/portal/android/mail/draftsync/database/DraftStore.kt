/*
 * Keeps drafts and their attachments in two SQLite tables joined by draft_attachments.draft_id.
 * Reads go through queryDrafts and getAttachments, which map each cursor row with toDraft or
 * toAttachment. Writes build their rows with toValues, and changes to several rows run in one
 * transaction through inTransaction, so they apply wholly or not at all. Enum columns are stored
 * by constant name and priority by its number, so renaming an enum constant makes older rows fail
 * to load.
 */
package com.meltarix.portal.android.mail.draftsync.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meltarix.portal.android.mail.draftsync.AttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import java.util.Date

/**
 * Local store of the draft sync: the drafts table and their attachments (file "drafts.db", or in memory for a
 * null name).
 */
class DraftStore(context: Context, name: String? = "drafts.db") : SQLiteOpenHelper(context, name, null, 1) {

    /**
     * Runs only when the database file is first created at version 1; booleans are stored as 0 or
     * 1 integers and dates as epoch milliseconds.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE drafts (id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, date INTEGER, " +
                "sync_state TEXT, body_uri TEXT, local_quote_uri TEXT, subject TEXT, sender TEXT, from_address TEXT, " +
                "preview TEXT, uid TEXT, to_address TEXT, cc TEXT, bcc TEXT, priority INTEGER, disposition INTEGER, " +
                "revision INTEGER, hidden INTEGER, body_missing INTEGER, last_modified INTEGER, has_attachments INTEGER)"
        )
        // The schema has no foreign key to drafts, so attachment rows go away only where
        // deleteDrafts or replaceAttachments remove them explicitly.
        db.execSQL(
            "CREATE TABLE draft_attachments (id INTEGER PRIMARY KEY AUTOINCREMENT, draft_id INTEGER NOT NULL, " +
                "name TEXT, uri TEXT, remote_id TEXT, size INTEGER, content_type TEXT, source_type TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Looks the draft up by its local primary key and returns null when no row matches.
     */
    fun getDraft(draftId: Long): DraftRepresentation? =
        queryDrafts("id = ?", arrayOf(draftId.toString())).firstOrNull()

    /**
     * The uid match is limited to one account; when several rows match, firstOrNull takes the
     * latest by date, because queryDrafts sorts by date descending.
     */
    fun getDraftByUid(accountId: Long, uid: String): DraftRepresentation? =
        queryDrafts("account_id = ? AND uid = ?", arrayOf(accountId.toString(), uid)).firstOrNull()

    /**
     * Hidden drafts are included; an account with no drafts gives an empty list.
     */
    fun getDrafts(accountId: Long): List<DraftRepresentation> =
        queryDrafts("account_id = ?", arrayOf(accountId.toString()))

    /** Inserts a draft with id 0 (the new id is returned), else replaces the row of its id. */
    fun saveDraft(draft: DraftRepresentation): Long {
        val values = toValues(draft)
        // Id 0 marks an unsaved draft: insertOrThrow lets SQLite assign the new id and throws
        // SQLException on failure. For any other id, the count returned by update is ignored, so
        // when the row no longer exists nothing is written and draft.id is still returned.
        return if (draft.id == 0L) {
            writableDatabase.insertOrThrow("drafts", null, values)
        } else {
            writableDatabase.update("drafts", values, "id = ?", arrayOf(draft.id.toString()))
            draft.id
        }
    }

    fun setHidden(draftIds: List<Long>, accountId: Long, hidden: Boolean) {
        // A Boolean put here is stored as 1 or 0, which toDraft reads back with != 0.
        val values = ContentValues().apply { put("hidden", hidden) }
        // All ids change in one transaction; because of the account_id condition, an id that
        // belongs to another account is left untouched.
        writableDatabase.inTransaction {
            for (id in draftIds) {
                update("drafts", values, "id = ? AND account_id = ?", arrayOf(id.toString(), accountId.toString()))
            }
        }
    }

    /**
     * Writes only the enum name, which toDraft parses back with valueOf; no other column changes.
     */
    fun setSyncState(draftId: Long, state: DraftSyncState) {
        val values = ContentValues().apply { put("sync_state", state.name) }
        writableDatabase.update("drafts", values, "id = ?", arrayOf(draftId.toString()))
    }

    /**
     * For each id the attachment rows go first and then the draft row, all in one transaction, so
     * one failure rolls back the whole list; unknown ids delete nothing.
     */
    fun deleteDrafts(draftIds: List<Long>) {
        writableDatabase.inTransaction {
            for (id in draftIds) {
                delete("draft_attachments", "draft_id = ?", arrayOf(id.toString()))
                delete("drafts", "id = ?", arrayOf(id.toString()))
            }
        }
    }

    /**
     * Collects the account's ids first and then deletes by id, so the attachments of those drafts
     * go too; an account without drafts runs an empty transaction.
     */
    fun deleteAccount(accountId: Long) {
        deleteDrafts(getDrafts(accountId).map { it.id })
    }

    /**
     * Rows come back in ascending id order, which is insertion order; use closes the cursor once
     * the sequence has been collected.
     */
    fun getAttachments(draftId: Long): List<AttachmentRepresentation> =
        readableDatabase.query("draft_attachments", null, "draft_id = ?", arrayOf(draftId.toString()), null, null, "id")
            .use { cursor -> generateSequence { if (cursor.moveToNext()) toAttachment(cursor) else null }.toList() }

    /** Keeps the attachments whose id is in the list, drops the others and inserts those with id 0. */
    fun replaceAttachments(draftId: Long, attachments: List<AttachmentRepresentation>) {
        // Example: stored ids 4, 5 and 6 with a list holding ids 5, 0 and 0 delete 4 and 6 and
        // insert two new rows. An id that is listed but not stored is neither inserted nor
        // recreated, and kept rows are not updated.
        val keptIds = attachments.map { it.id }.filter { it != 0L }.toSet()
        writableDatabase.inTransaction {
            for (stored in getAttachments(draftId)) {
                if (stored.id !in keptIds) delete("draft_attachments", "id = ?", arrayOf(stored.id.toString()))
            }
            for (attachment in attachments.filter { it.id == 0L }) {
                insertOrThrow("draft_attachments", null, ContentValues().apply {
                    put("draft_id", draftId)
                    put("name", attachment.name)
                    put("uri", attachment.uri)
                    put("remote_id", attachment.remoteId)
                    put("size", attachment.size)
                    put("content_type", attachment.contentType)
                    put("source_type", attachment.sourceType.name)
                })
            }
        }
    }

    /**
     * Every list of drafts comes back newest first by the date column, and an empty match gives an
     * empty list.
     */
    private fun queryDrafts(selection: String, args: Array<String>): List<DraftRepresentation> =
        readableDatabase.query("drafts", null, selection, args, null, null, "date DESC")
            .use { cursor -> generateSequence { if (cursor.moveToNext()) toDraft(cursor) else null }.toList() }

    /**
     * setTransactionSuccessful runs only when block returns, so any exception makes endTransaction
     * roll the changes back. Because the block has the database as its receiver, it can call
     * update and delete directly.
     */
    private inline fun SQLiteDatabase.inTransaction(block: SQLiteDatabase.() -> Unit) {
        beginTransaction()
        try {
            block()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    /**
     * The id is never put, so inserts get a fresh id and updates keep the row's own id.
     */
    private fun toValues(draft: DraftRepresentation) = ContentValues().apply {
        put("account_id", draft.accountId)
        put("date", draft.date.time)
        put("sync_state", draft.draftSyncState.name)
        put("body_uri", draft.bodyUri)
        put("local_quote_uri", draft.localQuoteUri)
        put("subject", draft.subject)
        put("sender", draft.sender)
        put("from_address", draft.from)
        put("preview", draft.preview)
        put("uid", draft.uid)
        put("to_address", draft.to)
        put("cc", draft.cc)
        put("bcc", draft.bcc)
        // Stores the number (1, 3 or 5), which toDraft maps back through DraftPriority.fromInt.
        put("priority", draft.priority.value)
        put("disposition", draft.dispositionNotificationExpected)
        put("revision", draft.revisionId)
        put("hidden", draft.hidden)
        put("body_missing", draft.bodyMissing)
        put("last_modified", draft.lastModified)
        put("has_attachments", draft.hasAttachments)
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, and valueOf
     * throws when sync_state is null or names no constant, so one such row makes the whole query
     * fail.
     */
    private fun toDraft(c: Cursor) = DraftRepresentation(
        id = c.getLong(c.getColumnIndexOrThrow("id")),
        accountId = c.getLong(c.getColumnIndexOrThrow("account_id")),
        date = Date(c.getLong(c.getColumnIndexOrThrow("date"))),
        draftSyncState = DraftSyncState.valueOf(c.getString(c.getColumnIndexOrThrow("sync_state"))),
        bodyUri = c.getString(c.getColumnIndexOrThrow("body_uri")),
        localQuoteUri = c.getString(c.getColumnIndexOrThrow("local_quote_uri")),
        subject = c.getString(c.getColumnIndexOrThrow("subject")),
        sender = c.getString(c.getColumnIndexOrThrow("sender")),
        from = c.getString(c.getColumnIndexOrThrow("from_address")),
        preview = c.getString(c.getColumnIndexOrThrow("preview")),
        uid = c.getString(c.getColumnIndexOrThrow("uid")),
        to = c.getString(c.getColumnIndexOrThrow("to_address")),
        cc = c.getString(c.getColumnIndexOrThrow("cc")),
        bcc = c.getString(c.getColumnIndexOrThrow("bcc")),
        priority = DraftPriority.fromInt(c.getInt(c.getColumnIndexOrThrow("priority"))),
        dispositionNotificationExpected = c.getInt(c.getColumnIndexOrThrow("disposition")) != 0,
        revisionId = c.getLong(c.getColumnIndexOrThrow("revision")),
        hidden = c.getInt(c.getColumnIndexOrThrow("hidden")) != 0,
        bodyMissing = c.getInt(c.getColumnIndexOrThrow("body_missing")) != 0,
        lastModified = c.getLong(c.getColumnIndexOrThrow("last_modified")),
        hasAttachments = c.getInt(c.getColumnIndexOrThrow("has_attachments")) != 0
    )

    /**
     * source_type is parsed with valueOf and must hold one of the DraftAttachmentSourceType names
     * that replaceAttachments writes.
     */
    private fun toAttachment(c: Cursor) = AttachmentRepresentation(
        id = c.getLong(c.getColumnIndexOrThrow("id")),
        name = c.getString(c.getColumnIndexOrThrow("name")),
        uri = c.getString(c.getColumnIndexOrThrow("uri")),
        remoteId = c.getString(c.getColumnIndexOrThrow("remote_id")),
        size = c.getLong(c.getColumnIndexOrThrow("size")),
        contentType = c.getString(c.getColumnIndexOrThrow("content_type")),
        sourceType = DraftAttachmentSourceType.valueOf(c.getString(c.getColumnIndexOrThrow("source_type")))
    )
}
