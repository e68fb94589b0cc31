/*
 * Every address passes through normalize on every read and write, so lookups ignore case and
 * surrounding spaces, and each address has exactly one row. save replaces whole rows, so both
 * write methods first read the stored row and merge it. They are @Synchronized, so two concurrent
 * calls cannot lose an increment between the read and the save.
 */
package com.meltarix.portal.android.mail.knownreceivers

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.Locale

/**
 * Addresses the user wrote to or trusts (stored lower case in "known_receivers.db", or in memory for a null name):
 * they extend the recipient suggestions and decide whether external content of their mails loads.
 */
class KnownReceiversRepo(context: Context, name: String? = "known_receivers.db") :
    SQLiteOpenHelper(context, name, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The address column holds the normalized form. external_content stores the Boolean as 0
        // or 1 and is read back as getInt != 0.
        db.execSQL("CREATE TABLE known_receivers (address TEXT PRIMARY KEY, name TEXT, count INTEGER NOT NULL, " +
            "external_content INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Counts one more mail to the address; a new address starts at 1 and a non-empty name replaces the old one. */
    @Synchronized
    fun addOrIncrementKnownReceiver(name: String?, address: String?) {
        val key = normalize(address) ?: return
        val known = getKnownReceiver(key)
        // A stored count of 2 becomes 3, and an unknown address starts at 0 + 1; the trust flag is
        // carried over unchanged.
        save(KnownReceiver(name?.takeIf { it.isNotBlank() } ?: known?.name, key, (known?.count ?: 0) + 1,
            known?.externalContentAllowed ?: false))
    }

    /** Sets whether external content of mails from the address is loaded, adding the address if needed. */
    @Synchronized
    fun addOrSetFlag(name: String?, address: String?, externalContentAllowed: Boolean) {
        val key = normalize(address) ?: return
        val known = getKnownReceiver(key)
        // A new address gets count 0, so it is trusted but not suggested until a mail to it is
        // counted.
        save(KnownReceiver(name?.takeIf { it.isNotBlank() } ?: known?.name, key, known?.count ?: 0, externalContentAllowed))
    }

    fun isExternalContentAllowed(address: String?): Boolean =
        normalize(address)?.let { getKnownReceiver(it)?.externalContentAllowed } ?: false

    fun getKnownReceiver(address: String?): KnownReceiver? {
        val key = normalize(address) ?: return null
        return query("address = ?", arrayOf(key), null).firstOrNull()
    }

    /** Known receivers whose address or name contains the text, most written to first. */
    fun findKnownReceivers(text: String, limit: Int): List<KnownReceiver> {
        // The text is matched literally: LIKE wildcards in it are escaped.
        val escaped = text.lowercase(Locale.ROOT).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
        // The text "a_b" becomes the pattern "%a\_b%", which does not match "axb".
        val pattern = "%$escaped%"
        // Addresses are already lower case in the table, while names are lowered in SQL. count > 0
        // hides addresses that were only marked as trusted.
        return query("count > 0 AND (address LIKE ? ESCAPE '\\' OR lower(name) LIKE ? ESCAPE '\\')",
            arrayOf(pattern, pattern), limit.toString())
    }

    fun deleteAllKnownReceivers() {
        writableDatabase.delete("known_receivers", null, null)
    }

    private fun save(receiver: KnownReceiver) {
        // CONFLICT_REPLACE drops the old row, so every column must be given here.
        writableDatabase.insertWithOnConflict("known_receivers", null, ContentValues().apply {
            put("address", receiver.address)
            put("name", receiver.name)
            put("count", receiver.count)
            put("external_content", receiver.externalContentAllowed)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * generateSequence stops at the first null, which is when the cursor is exhausted. toList must
     * run inside use, before the cursor is closed.
     */
    private fun query(selection: String, args: Array<String>, limit: String?): List<KnownReceiver> =
        readableDatabase.query("known_receivers", null, selection, args, null, null, "count DESC", limit).use { c ->
            generateSequence {
                if (c.moveToNext()) KnownReceiver(c.getString(c.getColumnIndexOrThrow("name")),
                    c.getString(c.getColumnIndexOrThrow("address")), c.getInt(c.getColumnIndexOrThrow("count")),
                    c.getInt(c.getColumnIndexOrThrow("external_content")) != 0) else null
            }.toList()
        }

    private fun normalize(address: String?) = address?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
}
