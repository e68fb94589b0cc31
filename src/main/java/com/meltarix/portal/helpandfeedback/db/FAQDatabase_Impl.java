/*
 * Implements FAQDatabase directly against Room's helper classes. createOpenHelper builds the faq
 * table and the master row holding the identity hash. createInvalidationTracker watches the faq
 * table, and faqDao lazily creates one shared DAO. The DAO's methods refuse the main thread
 * (except replaceAll, whose inner calls do check). Its writes run in transactions so a batch lands
 * whole or not at all.
 */
package com.meltarix.portal.helpandfeedback.db;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.helpandfeedback.dao.FAQDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Room implementation of FAQDatabase (written by hand in the form Room generates). */
public final class FAQDatabase_Impl extends FAQDatabase {

    /**
     * The id column is the primary key, so INSERT OR REPLACE overwrites by id. All columns are NOT
     * NULL, which lets reads use getString without null handling.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `faq` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, "
            + "`url` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))";
    /**
     * Written into room_master_table on creation and handed to RoomOpenHelper as both the identity
     * hash and the legacy hash, so it is compared against the stored value when the database
     * opens.
     */
    private static final String IDENTITY_HASH = "8e1f6a0c4d2b9e7f3a5c1d8b6e4f2a09";

    /**
     * Volatile so the double-checked creation in faqDao publishes a fully built DAO to other
     * threads.
     */
    private volatile FAQDao faqDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate for schema version 1, matching the @Database version.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 keeps a single master row, which INSERT OR REPLACE
                // overwrites.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only faq; the master table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `faq`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database and starts change tracking before any DAO query runs.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build();
        // The factory from the configuration creates the helper; with a null name it opens an
        // in-memory database.
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks only the faq table; the two empty maps mean no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), FAQEntity.TABLE);
    }

    @Override
    public void clearAllTables() {
        // Clearing must not run on the main thread, and it happens inside one transaction, so a
        // failure leaves the rows untouched.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `faq`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public FAQDao faqDao() {
        // The first check skips locking once the DAO exists. The second, under the lock, keeps two
        // racing threads from creating two DAOs.
        if (faqDao == null) {
            synchronized (this) {
                if (faqDao == null) {
                    faqDao = new FAQDaoImpl();
                }
            }
        }
        return faqDao;
    }

    private final class FAQDaoImpl implements FAQDao {

        @Override
        public List<FAQEntity> getAll() {
            assertNotMainThread();
            List<FAQEntity> result = new ArrayList<>();
            try (Cursor cursor = query("SELECT `id`, `title`, `url`, `position` FROM `faq` ORDER BY `position`", null)) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the SELECT list: id, title, url, position.
                    result.add(new FAQEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
                }
            }
            return result;
        }

        @Override
        public void insertAll(List<FAQEntity> faqs) {
            assertNotMainThread();
            // One transaction for the whole list: if any row fails, none are kept. An empty list
            // commits nothing.
            beginTransaction();
            try {
                // Compiled once per call and rebound for every row; the Int position is bound as a
                // long.
                SupportSQLiteStatement insert = compileStatement(
                        "INSERT OR REPLACE INTO `faq` (`id`, `title`, `url`, `position`) VALUES (?, ?, ?, ?)");
                for (FAQEntity faq : faqs) {
                    insert.bindString(1, faq.getId());
                    insert.bindString(2, faq.getTitle());
                    insert.bindString(3, faq.getUrl());
                    insert.bindLong(4, faq.getPosition());
                    insert.executeInsert();
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }

        @Override
        public void deleteAll() {
            assertNotMainThread();
            // Runs without its own transaction, so outside replaceAll it commits on its own.
            compileStatement("DELETE FROM `faq`").executeUpdateDelete();
        }

        @Override
        public void replaceAll(List<FAQEntity> faqs) {
            // deleteAll and insertAll run inside this transaction, and insertAll's inner
            // transaction joins it. If storing the second of three new rows throws, endTransaction
            // runs without success, so the delete is undone as well and the old rows stay.
            beginTransaction();
            try {
                deleteAll();
                insertAll(faqs);
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
    }
}
