/*
 * Models one stored attachment as a Serializable data class. from() reads it from a cursor row and
 * fills in defaults for columns that are missing or null. The body properties action, attachmentId
 * and cid are not constructor parameters, so equals, hashCode, copy and toString ignore them, and
 * two attachments that differ only in action compare equal.
 */
package com.meltarix.portal.ui.attachment

import android.database.Cursor

/**
 * An attachment of a stored mail: its row id, mail, account, server URI, name, type, size, download [status]
 * (2 downloading, 3 downloaded), whether it is shown inline, and where it is stored locally.
 */
data class Attachment(
        val id: Long,
        val mailId: Long,
        var accountId: Long,
        val attachmentUri: String?,
        val name: String?,
        val contentType: String?,
        val size: Long,
        val status: Int,
        val inline: Boolean?,
        var localUri: String?,
        val contentId: String?
) : java.io.Serializable {
    /** The id the screens pass around for this attachment (its row id). */
    val attachmentId: Long get() = id

    /** The MIME Content-ID of an inline attachment. */
    val cid: String? get() = contentId

    /** What to do once the attachment is downloaded (set by the screen that starts the download). */
    var action: Int = 0

    companion object {
        /** Reads the current row of an attachments cursor ("account_id" is read when the cursor has it). */
        @JvmStatic
        fun from(cursor: Cursor): Attachment {
            // A column counts as absent when getColumnIndex gives -1 or the value is null, and
            // both cases yield null.
            fun string(column: String): String? = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) null else cursor.getString(it) }
            // Same rule with a default: a cursor without "size" gives 0, and one without "_id"
            // gives -1.
            fun long(column: String, default: Long): Long = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) default else cursor.getLong(it) }
            // status is read as a long and narrowed to Int. inline is null when the column is
            // absent and true only for the value 1, so 0 or 2 give false.
            return Attachment(
                    long("_id", -1L),
                    long("mail_id", -1L),
                    long("account_id", -1L),
                    string("attachment_uri"),
                    string("name"),
                    string("content_type"),
                    long("size", 0L),
                    long("status", 0L).toInt(),
                    cursor.getColumnIndex("inline").let { if (it < 0 || cursor.isNull(it)) null else cursor.getInt(it) == 1 },
                    string("local_path_uri"),
                    string("content_id"))
        }
    }
}
