/*
 * Opens the suggestions database. RoomOpenHelper calls the delegate below to create, drop, open
 * and validate the schema, and records a fixed identity hash. Writes go through RoomDatabase's own
 * transaction methods, whose end refreshes the invalidation tracker built here for the one table.
 * The DAO is built lazily, once, and shared.
 */
package com.meltarix.portal.ui.search.database;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.HashMap;

/** Room implementation of SearchSuggestionsDatabase (written by hand in the form Room generates). */
public final class SearchSuggestionsDatabase_Impl extends SearchSuggestionsDatabase {

    /**
     * The primary key on the query text makes INSERT OR REPLACE in saveQuery replace a repeated
     * query; the table keeps its rowid, which getSuggestions returns as _id.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `search_suggestions` (`query` TEXT NOT NULL, "
            + "`lastUsed` INTEGER NOT NULL, PRIMARY KEY(`query`))";
    /**
     * Written into room_master_table and passed as both the identity hash and the legacy hash; a
     * stored file whose hash matches neither is refused on open.
     */
    private static final String IDENTITY_HASH = "5b0d3c1e9a7f4e2d8c6b4a2f0e9d8c7b";

    /**
     * volatile so that the double-checked locking in searchSuggestionsDao publishes a fully built
     * DAO to other threads.
     */
    private volatile SearchSuggestionsDao searchSuggestionsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row, so running the create step again
                // still leaves one hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the suggestions table is dropped; room_master_table is rewritten by
                // createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `search_suggestions`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores RoomDatabase's handle, then sets up invalidation tracking on the opened
                // database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports the schema as valid without reading the tables, so the columns of an
                // existing file are taken as they are.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), SearchSuggestionEntity.TABLE);
    }

    @Override
    public void clearAllTables() {
        // Room's check throws when this is called on the main thread, unless main-thread queries
        // were allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `search_suggestions`");
            // Reached only if the DELETE succeeded; otherwise endTransaction in finally rolls it
            // back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public SearchSuggestionsDao searchSuggestionsDao() {
        // The unsynchronized first check keeps later calls lock-free; the second check under the
        // lock stops two threads from each building a DAO.
        if (searchSuggestionsDao == null) {
            synchronized (this) {
                if (searchSuggestionsDao == null) {
                    searchSuggestionsDao = new SearchSuggestionsDaoImpl();
                }
            }
        }
        return searchSuggestionsDao;
    }

    private final class SearchSuggestionsDaoImpl implements SearchSuggestionsDao {

        @Override
        public void saveQuery(SearchSuggestionEntity suggestion) {
            assertNotMainThread();
            beginTransaction();
            try {
                SupportSQLiteStatement insert = compileStatement(
                        "INSERT OR REPLACE INTO `search_suggestions` (`query`, `lastUsed`) VALUES (?, ?)");
                insert.bindString(1, suggestion.getQuery());
                insert.bindLong(2, suggestion.getLastUsed());
                insert.executeInsert();
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }

        @Override
        public Cursor getSuggestions(String prefix, int limit) {
            // The limit is bound as an argument too, and the prefix needs its own %: e.g. "bil%"
            // with limit 5 gives at most five stored queries starting with bil, newest first.
            return query("SELECT rowid AS _id, `query` FROM search_suggestions WHERE `query` LIKE ? ORDER BY lastUsed DESC LIMIT ?",
                    new Object[]{prefix, limit});
        }
    }
}
