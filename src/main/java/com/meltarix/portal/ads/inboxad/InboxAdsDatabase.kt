/*
 * Keeps the downloaded inbox ads as JSON text in one SQLite table, keyed by ad uuid and tagged
 * with the account uuid. saveInboxAds replaces an account's whole set in one transaction. The
 * getters read the JSON back into InboxAdResponse, and deleteInboxAd removes a single ad by uuid.
 * Callers share one process-wide instance obtained from getInstance.
 */
package com.meltarix.portal.ads.inboxad

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/** The downloaded inbox ads by uuid (the mail list shows them as mails with that uid). */
class InboxAdsDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DATABASE_NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // The uuid is the primary key across all accounts, so one ad uuid can sit in only one
        // account's row at a time.
        db.execSQL("CREATE TABLE $TABLE ($COLUMN_UUID TEXT PRIMARY KEY, $COLUMN_ACCOUNT TEXT, $COLUMN_JSON TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops every stored ad; rows come back only through a later
        // saveInboxAds.
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    fun getInboxAdByUuid(uuid: String?): InboxAdResponse? {
        // A null uuid returns null without opening the database.
        if (uuid == null) return null
        readableDatabase.query(TABLE, arrayOf(COLUMN_JSON), "$COLUMN_UUID = ?", arrayOf(uuid), null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) MAPPER.readValue(cursor.getString(0), InboxAdResponse::class.java) else null
        }
    }

    /**
     * No ORDER BY is given, so rows come in SQLite's order. The sequence ends when moveToNext
     * returns false, so an account with no rows gives an empty list.
     */
    fun getInboxAds(accountUuid: String): List<InboxAdResponse> =
        readableDatabase.query(TABLE, arrayOf(COLUMN_JSON), "$COLUMN_ACCOUNT = ?", arrayOf(accountUuid), null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) MAPPER.readValue(cursor.getString(0), InboxAdResponse::class.java) else null }.toList()
        }

    fun saveInboxAds(accountUuid: String, ads: List<InboxAdResponse>) {
        val db = writableDatabase
        // The delete and the inserts share one transaction; if a write throws, endTransaction runs
        // without setTransactionSuccessful and everything rolls back.
        db.beginTransaction()
        try {
            // Deleting first makes ads the account's complete set: ads not in the list are gone
            // afterwards, and an empty list clears the account.
            db.delete(TABLE, "$COLUMN_ACCOUNT = ?", arrayOf(accountUuid))
            // CONFLICT_REPLACE overwrites a row with the same uuid, whether it belongs to another
            // account or repeats in ads, so the last one wins.
            ads.forEach { ad ->
                db.insertWithOnConflict(TABLE, null, ContentValues().apply {
                    put(COLUMN_UUID, ad.uuid)
                    put(COLUMN_ACCOUNT, accountUuid)
                    put(COLUMN_JSON, MAPPER.writeValueAsString(ad))
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteInboxAd(uuid: String) {
        writableDatabase.delete(TABLE, "$COLUMN_UUID = ?", arrayOf(uuid))
    }

    companion object {
        private const val DATABASE_NAME = "inbox_ads.db"
        private const val VERSION = 1
        private const val TABLE = "inbox_ads"
        private const val COLUMN_UUID = "uuid"
        private const val COLUMN_ACCOUNT = "account_uuid"
        private const val COLUMN_JSON = "json"
        /**
         * Reads skip JSON fields that InboxAdResponse does not declare.
         */
        private val MAPPER = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        @Volatile
        private var instance: InboxAdsDatabase? = null

        /**
         * The volatile read skips the lock once the instance is set. The second check inside
         * synchronized stops two threads from each building a helper.
         */
        @JvmStatic
        fun getInstance(context: Context): InboxAdsDatabase =
            instance ?: synchronized(this) { instance ?: InboxAdsDatabase(context).also { instance = it } }
    }
}
