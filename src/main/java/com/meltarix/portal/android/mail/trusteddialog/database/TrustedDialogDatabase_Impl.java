/*
 * Implements the Room database: createOpenHelper creates trusted_sender and Room's master table on
 * first open, createInvalidationTracker watches that table, and the inner dao reads single rows
 * and rewrites the whole table. The dao is made lazily once per database and uses its transactions
 * and open helper.
 */
package com.meltarix.portal.android.mail.trusteddialog.database;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;
import com.meltarix.portal.android.mail.trusteddialog.database.entities.TrustedSenderEntity;

import java.util.HashMap;
import java.util.List;

/** Room implementation of TrustedDialogDatabase (written by hand in the form Room generates). */
public final class TrustedDialogDatabase_Impl extends TrustedDialogDatabase {

    /**
     * Logo id is the primary key, so the table holds at most one row per sender; only the url
     * column may be null.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `trusted_sender` (`logo_id` TEXT NOT NULL, "
            + "`show_sender_name_logo` INTEGER NOT NULL, `sender_name_logo_url` TEXT, PRIMARY KEY(`logo_id`))";
    /**
     * Written to room_master_table and given to RoomOpenHelper as both current and legacy hash,
     * which Room compares with the stored value when opening an existing file.
     */
    private static final String IDENTITY_HASH = "3f1c2a8b7d6e5f40a9b8c7d6e5f4a3b2";

    /**
     * volatile lets the double-checked creation in trustedDialogDao publish a fully built dao to
     * every thread.
     */
    private volatile TrustedDialogDao trustedDialogDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Insert or replace keeps a single master row holding the identity hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `trusted_sender`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeping the open database and starting invalidation tracking here lets later
                // queries and change notifications use it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Any existing schema is accepted as valid without comparing its columns.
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
        // Only trusted_sender is observed; the empty maps mean no shadow tables or views.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TrustedSenderEntity.TABLE);
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless the database allows main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `trusted_sender`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public TrustedDialogDao trustedDialogDao() {
        // The first check skips locking once the dao exists; the second, under the lock, keeps two
        // threads from each building one.
        if (trustedDialogDao == null) {
            synchronized (this) {
                if (trustedDialogDao == null) {
                    trustedDialogDao = new TrustedDialogDaoImpl();
                }
            }
        }
        return trustedDialogDao;
    }

    private final class TrustedDialogDaoImpl implements TrustedDialogDao {

        @Override
        public TrustedSenderEntity getTrustedSender(String logoId) {
            // Try-with-resources closes the cursor on every path, including the early null return.
            try (Cursor cursor = query("SELECT logo_id, show_sender_name_logo, sender_name_logo_url FROM `trusted_sender` WHERE logo_id = ?",
                    new Object[]{logoId})) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // The flag is stored as 0 or 1, so any non-zero value reads as true; a null url
                // column stays null.
                return new TrustedSenderEntity(cursor.getString(0), cursor.getInt(1) != 0, cursor.getString(2));
            }
        }

        @Override
        public void replaceAll(List<TrustedSenderEntity> senders) {
            assertNotMainThread();
            // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back the delete too, leaving the old senders in place.
            beginTransaction();
            try {
                SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
                db.execSQL("DELETE FROM `trusted_sender`");
                SupportSQLiteStatement insert = compileStatement(
                        "INSERT OR REPLACE INTO `trusted_sender` (logo_id, show_sender_name_logo, sender_name_logo_url) VALUES (?, ?, ?)");
                for (TrustedSenderEntity sender : senders) {
                    insert.bindString(1, sender.getLogoId());
                    insert.bindLong(2, sender.getShowSenderNameLogo() ? 1 : 0);
                    // The null is bound explicitly because the reused statement would otherwise
                    // keep the previous sender's url.
                    if (sender.getSenderNameLogoUrl() == null) {
                        insert.bindNull(3);
                    } else {
                        insert.bindString(3, sender.getSenderNameLogoUrl());
                    }
                    // INSERT OR REPLACE lets a repeated logo id overwrite its earlier row, so of
                    // two entries for id "a" the later one is stored.
                    insert.executeInsert();
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
    }
}
