/*
 * SQLiteOpenHelper for one PCL database file, holding a single table whose columns are the
 * PCLMessage fields plus state kept on the device. The helper keeps the application context, so
 * caching it in PclDatabaseProvider for the life of the process holds no activity. The file is
 * opened or created on the first readable or writable access.
 */
package com.meltarix.android.pcl.persistance

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * One PCL database file (the mail app and the online storage module each have their own).
 */
class PCLSQLiteDatabase(context: Context, name: String) :
    SQLiteOpenHelper(context.applicationContext, name, null, DATABASE_VERSION) {

    /**
     * id is the primary key that save matches on. display_counter, active and local default to 0,
     * 1 and 0, so a row inserted without them starts unseen, active and downloaded.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_MESSAGES (" +
                "$COLUMN_ID TEXT PRIMARY KEY, $COLUMN_TYPE INTEGER, $COLUMN_HEADLINE TEXT, " +
                "$COLUMN_SUBTITLE TEXT, $COLUMN_TEXT TEXT, $COLUMN_FIRST_ACTION_TEXT TEXT, " +
                "$COLUMN_FIRST_ACTION TEXT, $COLUMN_SECOND_ACTION_TEXT TEXT, $COLUMN_SECOND_ACTION TEXT, " +
                "$COLUMN_FIRST_ACTION_HIGHLIGHT INTEGER, $COLUMN_SECOND_ACTION_HIGHLIGHT INTEGER, " +
                "$COLUMN_ICON_URL TEXT, $COLUMN_IMAGE_URL TEXT, $COLUMN_SHOW_NEW_BADGE INTEGER, " +
                "$COLUMN_IMPORTANT INTEGER, $COLUMN_DISPLAY_FILTER TEXT, $COLUMN_VALID_FROM INTEGER, " +
                "$COLUMN_VALID_UNTIL INTEGER, $COLUMN_CAMPAIGN TEXT, $COLUMN_VARIANT TEXT, " +
                "$COLUMN_TRACKER_SECTION_PREFIX TEXT, $COLUMN_TAG TEXT, " +
                "$COLUMN_DISPLAY_COUNTER INTEGER NOT NULL DEFAULT 0, $COLUMN_ACTIVE INTEGER NOT NULL DEFAULT 1, " +
                "$COLUMN_LOCAL INTEGER NOT NULL DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade drops the table and creates it again, so raising DATABASE_VERSION loses every
        // stored message, display count, closed state and local message.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_MESSAGES")
        onCreate(db)
    }

    companion object {
        /**
         * PCLProvider builds its SQL from the column names below; an existing file keeps its old
         * table until this version is raised.
         */
        private const val DATABASE_VERSION = 1
        const val TABLE_MESSAGES = "pcl_messages"
        const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_HEADLINE = "headline"
        const val COLUMN_SUBTITLE = "subtitle"
        const val COLUMN_TEXT = "text"
        const val COLUMN_FIRST_ACTION_TEXT = "first_action_text"
        const val COLUMN_FIRST_ACTION = "first_action"
        const val COLUMN_SECOND_ACTION_TEXT = "second_action_text"
        const val COLUMN_SECOND_ACTION = "second_action"
        const val COLUMN_FIRST_ACTION_HIGHLIGHT = "first_action_highlight"
        const val COLUMN_SECOND_ACTION_HIGHLIGHT = "second_action_highlight"
        const val COLUMN_ICON_URL = "icon_url"
        const val COLUMN_IMAGE_URL = "image_url"
        const val COLUMN_SHOW_NEW_BADGE = "show_new_badge"
        const val COLUMN_IMPORTANT = "important"
        const val COLUMN_DISPLAY_FILTER = "display_filter"
        const val COLUMN_VALID_FROM = "valid_from"
        const val COLUMN_VALID_UNTIL = "valid_until"
        const val COLUMN_CAMPAIGN = "campaign"
        const val COLUMN_VARIANT = "variant"
        const val COLUMN_TRACKER_SECTION_PREFIX = "tracker_section_prefix"
        const val COLUMN_TAG = "tag"
        const val COLUMN_DISPLAY_COUNTER = "display_counter"
        const val COLUMN_ACTIVE = "active"
        const val COLUMN_LOCAL = "local"
    }
}
