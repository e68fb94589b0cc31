/*
 * Stores backup folder records in an SQLite table named "Folders" through a supplied
 * SQLiteOpenHelper. Most operations come in pairs. A synchronous form runs on the caller's thread
 * and returns the result. A listener form queues the same private perform method on an executor
 * and reports the result only through the listener. Each perform method wraps its statements in a
 * transaction, then notifies the optional listener and logs the outcome. Rows are matched to
 * folders through the "id" column, which is bound to each folder's bucket ID.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class SyncDatabaseHelper {

    /**
     * Takes exactly one bound argument, so callers always pass a one-element array holding a
     * bucket ID.
     */
    static final String WHERE_ID_EQUALS_CLAUSE = "id = ?";
    private final SQLiteOpenHelper openHelper;

    /**
     * Being single-threaded, it runs the queued listener-form writes and resetAllMediaIds one at a
     * time, in submission order. Synchronous forms do not go through it, so they can run at the
     * same time as queued writes.
     */
    final ExecutorService writeOperationExecutor;
    /**
     * A cached pool can run several reads at once; only the listener form of queryAllFolders
     * submits work to it.
     */
    final ExecutorService readOperationExecutor;

    public SyncDatabaseHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
        writeOperationExecutor = Executors.newSingleThreadExecutor();
        readOperationExecutor = Executors.newCachedThreadPool();
    }

    public void insertFolder(BackupFolder folder, OnWriteOperationFinishedListener listener) {
        // Returns at once; the bucket ID, or -1, reaches the listener on the executor thread.
        writeOperationExecutor.execute(() -> performInsertFolder(folder, listener));
    }

    public long insertFolder(BackupFolder folder) {
        return performInsertFolder(folder, null);
    }

    private long performInsertFolder(BackupFolder folder, OnWriteOperationFinishedListener listener) {
        long id = -1L;
        // A null folder returns -1 without opening the database or calling the listener.
        if (folder != null) {
            SQLiteDatabase db = openHelper.getWritableDatabase();

            try {
                db.beginTransaction();
                ContentValues values = folder.toContentValues();
                // The returned SQLite row id, or -1 on failure, only signals success here.
                // CONFLICT_REPLACE replaces an existing row that has the same unique key instead
                // of failing.
                id = db.insertWithOnConflict("Folders", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            } finally {
                // Ending in finally rolls the transaction back if the insert throws, because
                // setTransactionSuccessful is then never reached.
                db.endTransaction();
            }

            // Maps a successful insert to the folder's bucket ID rather than the row id. For
            // example, a row id of 7 for bucket 123 returns 123, while a failed insert stays -1.
            id = id != -1 ? folder.getBucketID() : id;

            if (listener != null) {
                listener.onDatabaseModificationOperationFinished(id);
            }

            Timber.d("Inserted " + id + " into Folders table");
        }
        return id;
    }

    public List<Long> insertFolders(List<BackupFolder> folders){
        return performInsertFolders(folders, null);
    }

    /**
     * All inserts share one transaction. The result lists the bucket IDs of successful rows and is
     * empty for a null or empty list. The public form passes no listener.
     */
    private List<Long> performInsertFolders(List<BackupFolder> folders, OnBulkWriteOperationFinishedListener listener) {
        List<Long> insertedIds = new ArrayList<>();
        if (folders != null) {
            SQLiteDatabase db = openHelper.getWritableDatabase();

            try {
                db.beginTransaction();
                for (BackupFolder folder : folders) {
                    ContentValues values = folder.toContentValues();
                    long id = db.insertWithOnConflict("Folders", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    if (id != -1L) {
                        insertedIds.add(folder.getBucketID());
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            if (listener != null) {
                listener.onBulkDatabaseModificationOperationFinished(insertedIds);
            }

            Timber.d("Inserted " + insertedIds.size() + " items into Folders table");
        }
        return insertedIds;
    }

    public long updateFolderBackupEnabled(BackupFolder folder, boolean newState) {
        // Mutates the caller's folder object before writing it. Disabling resets both last media
        // IDs to -1, while enabling keeps the stored IDs.
        folder.setEnabled(newState);

        if (!newState) {
            folder.setLastPhotoId(-1L);
            folder.setLastVideoId(-1L);
        }

        return updateFolder(folder);
    }

    public long updateFolder(BackupFolder folder) {
        // The folder must be non-null, because its bucket ID is read here before
        // performUpdateFolder checks for null.
        return performUpdateFolder(folder, WHERE_ID_EQUALS_CLAUSE,
                new String[] { String.valueOf(folder.getBucketID()) }, null);
    }

    public void updateFolder(BackupFolder folder, OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performUpdateFolder(folder, WHERE_ID_EQUALS_CLAUSE,
                new String[] { String.valueOf(folder.getBucketID()) }, listener));
    }

    /**
     * Returns the number of rows updated, and 0 for a null folder. The listener receives that
     * count, not an id.
     */
    private long performUpdateFolder(BackupFolder folder, String where, String[] whereArgs,
            OnWriteOperationFinishedListener listener) {
        long rowsAffected = 0;

        if (folder != null) {
            SQLiteDatabase db = openHelper.getWritableDatabase();

            try {
                db.beginTransaction();
                ContentValues values = folder.toContentValues();
                rowsAffected = db.updateWithOnConflict("Folders", values,
                        where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            if (listener != null) {
                listener.onDatabaseModificationOperationFinished(rowsAffected);
            }

            Timber.d("Updated " + rowsAffected + " rows in Folders table");
        }
        return rowsAffected;
    }

    public void updateFolders(List<BackupFolder> folders, OnWriteOperationFinishedListener listener) {
        // formWhereIdArgs iterates the list inside the queued task, so the list must be non-null
        // even though performUpdateFolders checks for null.
        writeOperationExecutor.execute(() -> performUpdateFolders(folders, WHERE_ID_EQUALS_CLAUSE,
                 formWhereIdArgs(folders), listener));
    }

    public long updateFolders(List<BackupFolder> folders){
        return performUpdateFolders(folders, WHERE_ID_EQUALS_CLAUSE,
                 formWhereIdArgs(folders), null);
    }

    /**
     * whereArgsList must line up with folders by position, since one index walks both. Positive
     * counts are summed. For example, three folders whose second bucket ID has no row give 1 + 0 +
     * 1 = 2.
     */
    private long performUpdateFolders(List<BackupFolder> folders, String where, List<String[]> whereArgsList,
                                        OnWriteOperationFinishedListener listener) {
        long rowsAffected = 0;

        if (folders != null) {
            SQLiteDatabase db = openHelper.getWritableDatabase();

            try {
                db.beginTransaction();
                int index = 0;
                for (BackupFolder folder : folders) {
                    ContentValues values = folder.toContentValues();
                    long affectedRow = db.updateWithOnConflict("Folders", values, where,
                            whereArgsList.get(index), SQLiteDatabase.CONFLICT_REPLACE);
                    if (affectedRow > 0) {
                        rowsAffected += affectedRow;
                    }
                    index++;
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            if (listener != null) {
                listener.onDatabaseModificationOperationFinished(rowsAffected);
            }

            Timber.d("Updated " + rowsAffected + " rows in Folders table");
        }
        return rowsAffected;
    }

    public List<BackupFolder> queryAllFolders() {
       return performQueryAllFolders(null);
    }

    public void queryAllFolders(OnReadOperationFinishedListener listener) {
        readOperationExecutor.execute(() -> performQueryAllFolders(listener));
    }

    /**
     * Rows are ordered by name, ignoring case. In the listener form, the listener runs on a
     * read-pool thread.
     */
    private List<BackupFolder> performQueryAllFolders(OnReadOperationFinishedListener listener) {
        SQLiteDatabase db = openHelper.getReadableDatabase();

        String sort = "name COLLATE NOCASE";

        List<BackupFolder> list;
        try (Cursor cursor = db.query(false, "Folders", null,
                null, null, null, null, sort, null)) {
            list = getListFromCursor(cursor);
        }

        if (listener != null) {
            listener.onReadOperationFinished(list);
        }

        return list;
    }

    public int countEnabledBackupFolders() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Any positive stored value counts as enabled.
        String selection = "is_enabled > 0 ";

        int result;
        // Selects a single COUNT column, which getCountFromCursor reads from column 0 of the first
        // row.
        try (Cursor cursor = db.query(false, "Folders",
                new String[] {"COUNT (id)"}, selection, null, null, null, null, null)) {
            result = getCountFromCursor(cursor);
        }
        return result;
    }

    public int countAllBackupFolders() {
        SQLiteDatabase db = openHelper.getReadableDatabase();

        int result;
        try (Cursor cursor = db.query(false, "Folders",
                new String[] {"COUNT (id)"}, null, null, null, null, null, null)) {
            result = getCountFromCursor(cursor);
        }
        return result;
    }

    public List<BackupFolder> queryEnabledFolders() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String selection = "is_enabled > 0 ";

        List<BackupFolder> list;
        try (Cursor cursor = db.query(false, "Folders", null,
                selection, null, null, null, null, null)) {
            list = getListFromCursor(cursor);
        }

        return list;
    }

    /**
     * Selects folders whose include_subfolders value is positive, in whatever order SQLite returns
     * them.
     */
    public List<BackupFolder> querySubfolderIncludedFolders() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String selection = "include_subfolders > 0 ";

        List<BackupFolder> list;
        try (Cursor cursor = db.query(false, "Folders", null,
                selection, null, null, null, null, null)) {
            list = getListFromCursor(cursor);
        }

        return list;
    }

    /**
     * Yields 0 when the cursor is null or has no rows, and closes the cursor in every case.
     */
    private int getCountFromCursor(Cursor cursor) {
        int result = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }

        return result;
    }

    // Closes cursor after reading it
    private List<BackupFolder> getListFromCursor(Cursor cursor) {
        List<BackupFolder> list = new ArrayList<>();

        if (cursor != null) {
            try {
                // A fresh cursor sits before the first row, so moveToNext visits every row in
                // turn, and the BackupFolder constructor reads the current row.
                while (cursor.moveToNext()) {
                    list.add(new BackupFolder(cursor));
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }

        return list;
    }

    /**
     * Resets the last media IDs of every folder, as disabling does for a single folder. It runs
     * without a transaction or listener, queued after earlier writes.
     */
    public void resetAllMediaIds() {
        writeOperationExecutor.execute(() -> {
            SQLiteDatabase db = openHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("last_photo_id", -1);
            values.put("last_video_id", -1);

            db.update("Folders", values, null, null);
        });
    }

    public int deleteAllFolders() {
        // Null where and args make performDeleteFolders take its delete-everything branch.
        return performDeleteFolders(null, null, null);
    }

    public void deleteAllFolders(OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performDeleteFolders(null, null, listener));
    }

    public int deleteFolders(List<BackupFolder> folders) {
        return performDeleteFolders(WHERE_ID_EQUALS_CLAUSE, formWhereIdArgs(folders), null);
    }

    public void deleteFolders(List<BackupFolder> folders, OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performDeleteFolders(WHERE_ID_EQUALS_CLAUSE,
                formWhereIdArgs(folders), listener));
    }

    /**
     * With a where clause and args, it runs one delete per args array and sums the counts. An
     * empty folder list therefore deletes 0 rows. A null or empty where clause, or null args,
     * deletes every row.
     */
    private int performDeleteFolders(String where, List<String[]> whereArgs, OnWriteOperationFinishedListener listener) {
        SQLiteDatabase db = openHelper.getWritableDatabase();

        int rowsAffected = 0;

        try {
            db.beginTransaction();
            if (!TextUtils.isEmpty(where) && whereArgs!= null) {
                for(String[] whereArg : whereArgs) {
                    rowsAffected += db.delete("Folders", where, whereArg);
                }
            } else {
                rowsAffected = db.delete("Folders", null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        if (listener != null) {
            listener.onDatabaseModificationOperationFinished(rowsAffected);
        }

        Timber.d("Deleted " + rowsAffected + " rows in Folders table");

        return rowsAffected;
    }

    /**
     * Builds one single-element array per folder, in list order, so each entry binds to
     * WHERE_ID_EQUALS_CLAUSE. A null list throws.
     */
    private List<String[]> formWhereIdArgs(List<BackupFolder> folders){
        List<String[]> whereArgsList = new ArrayList<>();
        for(BackupFolder folder: folders){
            whereArgsList.add(new String[]{String.valueOf(folder.getBucketID())});
        }
        return whereArgsList;
    }

    /**
     * Inserts report a bucket ID or -1, while updates and deletes report a row count.
     */
    public interface OnWriteOperationFinishedListener {

        /**
         * Notification interface triggered from SyncDatabaseHelper once an operation is finished
         *
         * @param operationResult affected row id or affected rows count
         */
        void onDatabaseModificationOperationFinished(long operationResult);
    }

    /**
     * Receives the bucket IDs of the rows that were inserted; only performInsertFolders calls it.
     */
    public interface OnBulkWriteOperationFinishedListener {

        void onBulkDatabaseModificationOperationFinished(List<Long> operationResults);
    }

    public interface OnReadOperationFinishedListener {

        /**
         * Notification interface triggered from SyncDatabaseHelper once a read operation is finished
         *
         * @param backupFolders list representing the result of the query
         */
        void onReadOperationFinished(List<BackupFolder> backupFolders);
    }

    /**
     * Delete all items from the database
     */
    public void emptyDatabase() {
        // Runs on the caller's thread without a transaction. It deletes all rows like
        // deleteAllFolders but returns no count and logs nothing.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.delete("Folders", null, null);
    }
}
