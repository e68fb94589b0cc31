/*
 * Creates the SQLite schema of the key store and hands out a single open helper per application
 * context. There are four tables keyed by account: key ring rows with metadata and the encoded
 * ring, the e-mail addresses of each ring, the queued local changes and one remembered password
 * per account. Only version 1 exists, so the upgrade step does nothing.
 */
package com.meltarix.android.pgp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local key store of the PGP module: one row per key ring and account, the e-mail addresses of its
 * user ids, the local changes not yet synced and remembered private key passwords.
 */
class PGPDatabaseHelper extends SQLiteOpenHelper {

    static final String TABLE_KEY_RINGS = "key_rings";
    static final String TABLE_USER_IDS = "user_ids";
    static final String TABLE_CHANGELOG = "changelog";
    static final String TABLE_PASSWORDS = "passwords";

    private static final String DATABASE_NAME = "pgp.db";
    private static final int DATABASE_VERSION = 1;

    private static PGPDatabaseHelper instance;

    private final Context applicationContext;

    /**
     * One helper per application; a new application (as in tests) gets its own.
     */
    static synchronized PGPDatabaseHelper getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Contexts are compared by identity, so a different application context replaces the
        // cached helper.
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new PGPDatabaseHelper(applicationContext);
        }
        return instance;
    }

    private PGPDatabaseHelper(Context applicationContext) {
        super(applicationContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.applicationContext = applicationContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE pair (account_id, key_ring_id) is what makes CONFLICT_REPLACE in storeKeyRing
        // replace the row of the same ring rather than add a second one. An expiry of 0 means that
        // the ring does not expire.
        db.execSQL("CREATE TABLE " + TABLE_KEY_RINGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account_id INTEGER NOT NULL, key_ring_id INTEGER NOT NULL, type TEXT NOT NULL,"
                + " user_id TEXT, fingerprint TEXT, creation INTEGER, expiry INTEGER, data BLOB NOT NULL,"
                + " UNIQUE (account_id, key_ring_id))");
        // This table has no key; a ring's rows are deleted and inserted again each time the ring
        // is stored.
        db.execSQL("CREATE TABLE " + TABLE_USER_IDS + " (account_id INTEGER NOT NULL,"
                + " key_ring_id INTEGER NOT NULL, email TEXT NOT NULL)");
        // Rows build up until clearChangelog removes all of an account's rows.
        db.execSQL("CREATE TABLE " + TABLE_CHANGELOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account_id INTEGER NOT NULL, key_ring_id INTEGER NOT NULL, action TEXT NOT NULL)");
        // account_id is the primary key, so an account keeps at most one password and a new one
        // replaces it.
        db.execSQL("CREATE TABLE " + TABLE_PASSWORDS + " (account_id INTEGER PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only one version so far
    }
}
