/*
 * Creates and versions the SQLite file that holds both transfer queues and the backup folder list.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when DATABASE_VERSION rises. The
 * upgrade drops all three tables and recreates them, so every queued transfer and folder choice is
 * lost on a version bump. deleteDatabaseFile closes the helper before removing the file, so the
 * next access reopens and recreates it from scratch.
 */
package com.meltarix.portal.android.onlinestorage.transfer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The transfer queues: files to upload (upload_queue, columns of UploadQueueRow) and resources to
 * download (download_queue, columns of DownloadQueueRow, one row per resource); and the media
 * folders chosen for the backup (Folders).
 */
public class TransferDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "transfer_queue.db";

    /**
     * Raising this runs onUpgrade, which wipes every table rather than migrating its rows.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Used only by deleteDatabaseFile, which needs it to remove the file by name.
     */
    private final Context context;

    public TransferDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names must stay in step with UploadQueueRow. status and failureCounter default to
        // 0, so a row inserted without them starts with no recorded failures, and the three share
        // columns stay null unless given.
        db.execSQL("CREATE TABLE upload_queue ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account TEXT NOT NULL, "
                + "status INTEGER NOT NULL DEFAULT 0, "
                + "failureType TEXT, "
                + "failureCounter INTEGER DEFAULT 0, "
                + "name TEXT, "
                + "size INTEGER, "
                + "dataUri TEXT, "
                + "parentKey TEXT, "
                + "conflictResolution INTEGER, "
                + "cacheDataUri TEXT, "
                + "resourceKey TEXT, "
                + "uploadUrl TEXT, "
                + "checksum TEXT, "
                + "is_new_file INTEGER DEFAULT 1, "
                + "media_id INTEGER DEFAULT -1, "
                + "date_taken INTEGER DEFAULT -1, "
                + "file_type INTEGER DEFAULT 0, "
                + "shareOwnerId TEXT, "
                + "shareHash TEXT, "
                + "sharePin TEXT"
                + ");");
        // resourceKey is UNIQUE, so inserting a resource that is already queued violates the
        // constraint; how that surfaces depends on the insert call. Names match the @Column
        // annotations of DownloadQueueRow, which maps them by name.
        db.execSQL("CREATE TABLE download_queue ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account TEXT NOT NULL, "
                + "parentKey TEXT, "
                + "status INTEGER NOT NULL DEFAULT 0, "
                + "failureType TEXT, "
                + "failureCounter INTEGER DEFAULT 0, "
                + "name TEXT, "
                + "resourceKey TEXT UNIQUE, "
                + "size INTEGER, "
                + "resourceType INTEGER DEFAULT 0, "
                + "downloadUrl TEXT, "
                + "etag TEXT, "
                + "shareOwnerId TEXT, "
                + "shareHash TEXT, "
                + "sharePin TEXT"
                + ");");
        // id is an INTEGER PRIMARY KEY, so it aliases the rowid. A new folder starts disabled,
        // without subfolders, and with -1 in both last ids.
        db.execSQL("CREATE TABLE Folders (id INTEGER PRIMARY KEY, name TEXT, path TEXT, "
                + "last_photo_id INTEGER DEFAULT -1, last_video_id INTEGER DEFAULT -1, "
                + "is_enabled INTEGER DEFAULT 0, include_subfolders INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables must be dropped before onCreate, because its CREATE TABLE statements have no
        // IF NOT EXISTS and would fail on existing tables.
        db.execSQL("DROP TABLE IF EXISTS upload_queue");
        db.execSQL("DROP TABLE IF EXISTS download_queue");
        db.execSQL("DROP TABLE IF EXISTS Folders");
        onCreate(db);
    }

    /**
     * Closes the helper and deletes the database file; the next use creates empty tables.
     */
    public void deleteDatabaseFile() {
        close();
        context.deleteDatabase(DATABASE_NAME);
    }
}
