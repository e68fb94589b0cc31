/*
 * Static access to the SQLite database of PGPDatabaseHelper, keeping per-account rows in four
 * tables: key rings with their encoded data, the e-mail addresses of each ring's user ids, a
 * changelog of local adds and deletes, and a remembered password. Every query is limited by
 * account_id, and e-mail addresses are compared after trimming and lower-casing. storeKeyRing and
 * deleteKeyRing change the ring, its addresses and the changelog in one transaction and then
 * notify the account's key ring Uri, which reloads cursors from getKeyRings. The keyring sync
 * reads the changelog to decide whether to upload and which rings stay deleted.
 */
package com.meltarix.android.pgp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads and writes the local key store. Cursors over key rings have the columns key_ring_id, type
 * ("private" or "public"), user_id, fingerprint, creation and expiry (ms, 0 for none).
 */
public final class PGPProviderClient {

    /**
     * Values of the changelog's action column.
     */
    public static final String ACTION_ADD = "add";
    public static final String ACTION_DELETE = "delete";

    /**
     * Includes _id, the column Android's CursorAdapter requires, ahead of the documented columns.
     */
    private static final String KEY_RING_COLUMNS = "_id, key_ring_id, type, user_id, fingerprint, creation, expiry";

    private PGPProviderClient() {
    }

    /**
     * Uri that key ring cursors watch; it is notified on every change of an account's keys.
     */
    public static Uri getKeyRingsUri(Context context, long accountId) {
        return Uri.parse("content://" + context.getPackageName() + ".pgp/keyrings/" + accountId);
    }

    /**
     * All key rings of the account, private ones first.
     */
    public static Cursor getKeyRings(Context context, long accountId) {
        // "private" sorts before "public" because 'r' comes before 'u', which puts private rings
        // first. The caller owns the returned cursor and must close it.
        Cursor cursor = db(context).rawQuery("SELECT " + KEY_RING_COLUMNS + " FROM " + PGPDatabaseHelper.TABLE_KEY_RINGS
                + " WHERE account_id = ? ORDER BY type ASC, user_id ASC", args(accountId));
        // Registers the same Uri that storeKeyRing and deleteKeyRing notify, so observers of this
        // cursor learn of every change.
        cursor.setNotificationUri(context.getContentResolver(), getKeyRingsUri(context, accountId));
        return cursor;
    }

    public static Cursor getPrivateKeyInfo(Context context, long accountId) {
        // Same columns as getKeyRings; the caller closes the cursor.
        return db(context).rawQuery("SELECT " + KEY_RING_COLUMNS + " FROM " + PGPDatabaseHelper.TABLE_KEY_RINGS
                + " WHERE account_id = ? AND type = 'private'", args(accountId));
    }

    public static boolean hasPrivateKey(Context context, long accountId) {
        // True when at least one private ring is stored for the account.
        return DatabaseUtils.longForQuery(db(context), "SELECT COUNT(*) FROM " + PGPDatabaseHelper.TABLE_KEY_RINGS
                + " WHERE account_id = ? AND type = 'private'", args(accountId)) > 0;
    }

    /**
     * Encoded rings of the account; with an e-mail address only those with a user id for it, with
     * onlyPrivate only secret rings.
     */
    public static List<byte[]> getKeyRingData(Context context, long accountId, String email, boolean onlyPrivate) {
        String sql = "SELECT data FROM " + PGPDatabaseHelper.TABLE_KEY_RINGS + " WHERE account_id = ?"
                + (onlyPrivate ? " AND type = 'private'" : "");
        String[] selectionArgs;
        if (email == null) {
            selectionArgs = args(accountId);
        } else {
            sql += " AND key_ring_id IN (SELECT key_ring_id FROM " + PGPDatabaseHelper.TABLE_USER_IDS
                    + " WHERE account_id = ? AND email = ?)";
            selectionArgs = new String[]{String.valueOf(accountId), String.valueOf(accountId), normalize(email)};
        }
        // An empty list when nothing matches.
        List<byte[]> result = new ArrayList<>();
        try (Cursor cursor = db(context).rawQuery(sql, selectionArgs)) {
            while (cursor.moveToNext()) {
                result.add(cursor.getBlob(0));
            }
        }
        return result;
    }

    public static byte[] getKeyRingData(Context context, long accountId, long keyRingId) {
        try (Cursor cursor = db(context).rawQuery("SELECT data FROM " + PGPDatabaseHelper.TABLE_KEY_RINGS
                + " WHERE account_id = ? AND key_ring_id = ?", new String[]{String.valueOf(accountId), String.valueOf(keyRingId)})) {
            // null when the account has no ring with that id.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    /**
     * Inserts or replaces the ring, with its e-mail addresses. A local change is written to the
     * changelog so the next sync uploads it.
     */
    public static void storeKeyRing(Context context, long accountId, PGPKeyRingWrapper ring, boolean localChange) throws IOException {
        // Info and encoding are worked out before the transaction begins, so an encoding failure
        // changes nothing in the database.
        PGPKeyInfoWrapper info = PGPKeyInfoWrapper.fromKeyRing(ring);
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        ring.encode(encoded);
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("key_ring_id", info.getKeyRingId());
        values.put("type", info.getType());
        values.put("user_id", info.getUserId());
        values.put("fingerprint", info.getFingerprint());
        values.put("creation", info.getCreationTime().getTime());
        // Expiry 0 stands for no expiry, as in the cursor columns.
        values.put("expiry", info.getExpiryTime() == null ? 0 : info.getExpiryTime().getTime());
        values.put("data", encoded.toByteArray());
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            // CONFLICT_REPLACE makes a re-import replace the existing row when a uniqueness
            // constraint of the table clashes, instead of failing.
            db.insertWithOnConflict(PGPDatabaseHelper.TABLE_KEY_RINGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            String[] ringArgs = {String.valueOf(accountId), String.valueOf(info.getKeyRingId())};
            // The old addresses are cleared first, so a user id removed from the ring no longer
            // matches in address lookups.
            db.delete(PGPDatabaseHelper.TABLE_USER_IDS, "account_id = ? AND key_ring_id = ?", ringArgs);
            for (String email : emailsOf(ring.getUserIds())) {
                ContentValues userId = new ContentValues();
                userId.put("account_id", accountId);
                userId.put("key_ring_id", info.getKeyRingId());
                userId.put("email", email);
                db.insert(PGPDatabaseHelper.TABLE_USER_IDS, null, userId);
            }
            if (localChange) {
                // a ring imported again is no longer removed
                db.delete(PGPDatabaseHelper.TABLE_CHANGELOG, "account_id = ? AND key_ring_id = ? AND action = '" + ACTION_DELETE + "'", ringArgs);
                // An add row is written on every local store, whether or not one is already
                // pending.
                ContentValues change = new ContentValues();
                change.put("account_id", accountId);
                change.put("key_ring_id", info.getKeyRingId());
                change.put("action", ACTION_ADD);
                db.insert(PGPDatabaseHelper.TABLE_CHANGELOG, null, change);
            }
            // Without this call endTransaction rolls back, so an exception in any step leaves
            // ring, addresses and changelog unchanged.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Sent after the transaction ends, so observers reload committed data.
        context.getContentResolver().notifyChange(getKeyRingsUri(context, accountId), null);
    }

    /**
     * The key ring row with the master key id, in the columns of {@link #getKeyRings}.
     */
    public static Cursor getKeyRing(Context context, long accountId, long keyRingId) {
        // The caller closes the cursor; it is empty when the id is unknown.
        return db(context).rawQuery("SELECT " + KEY_RING_COLUMNS + " FROM " + PGPDatabaseHelper.TABLE_KEY_RINGS
                + " WHERE account_id = ? AND key_ring_id = ?", new String[]{String.valueOf(accountId), String.valueOf(keyRingId)});
    }

    /**
     * Removes the ring; a local change is written to the changelog so the next sync keeps it
     * removed.
     */
    public static void deleteKeyRing(Context context, long accountId, long keyRingId, boolean localChange) {
        String[] ringArgs = {String.valueOf(accountId), String.valueOf(keyRingId)};
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            // Deleting a ring that is not stored is not an error; the statements simply remove no
            // rows.
            db.delete(PGPDatabaseHelper.TABLE_KEY_RINGS, "account_id = ? AND key_ring_id = ?", ringArgs);
            db.delete(PGPDatabaseHelper.TABLE_USER_IDS, "account_id = ? AND key_ring_id = ?", ringArgs);
            // Sync passes false, so no changelog row is added and rows already pending stay as
            // they are.
            if (localChange) {
                ContentValues change = new ContentValues();
                change.put("account_id", accountId);
                change.put("key_ring_id", keyRingId);
                change.put("action", ACTION_DELETE);
                db.insert(PGPDatabaseHelper.TABLE_CHANGELOG, null, change);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(getKeyRingsUri(context, accountId), null);
    }

    public static boolean isPublicKeyInKeyring(Context context, String email, long accountId) {
        // Counts address rows of any ring, private or public, for the normalized address.
        return DatabaseUtils.longForQuery(db(context), "SELECT COUNT(*) FROM " + PGPDatabaseHelper.TABLE_USER_IDS
                + " WHERE account_id = ? AND email = ?", new String[]{String.valueOf(accountId), normalize(email)}) > 0;
    }

    /**
     * The addresses of the account's own key rings, those with a private key.
     */
    public static Set<String> getEmailAddressesValidForEncryption(Context context, long accountId) {
        Set<String> result = new HashSet<>();
        // The join keeps only addresses from rings of type private; they come back lower-cased as
        // stored.
        try (Cursor cursor = db(context).rawQuery("SELECT u.email FROM " + PGPDatabaseHelper.TABLE_USER_IDS + " u JOIN "
                + PGPDatabaseHelper.TABLE_KEY_RINGS + " k ON u.account_id = k.account_id AND u.key_ring_id = k.key_ring_id"
                + " WHERE k.account_id = ? AND k.type = 'private'", args(accountId))) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        }
        return result;
    }

    /**
     * The given addresses that have no key in the account's keyring.
     */
    public static Set<String> getEmailAddressesInvalidForEncryption(Context context, long accountId, Set<String> addresses) {
        Set<String> result = new HashSet<>();
        for (String address : addresses) {
            if (!isPublicKeyInKeyring(context, address, accountId)) {
                result.add(address);
            }
        }
        return result;
    }

    public static boolean isChangelogDirty(Context context, long accountId) {
        // Any pending row, add or delete, makes the changelog dirty.
        return DatabaseUtils.longForQuery(db(context), "SELECT COUNT(*) FROM " + PGPDatabaseHelper.TABLE_CHANGELOG
                + " WHERE account_id = ?", args(accountId)) > 0;
    }

    /**
     * Key ring ids removed locally since the last sync.
     */
    public static Set<Long> getDeletedKeyRingIds(Context context, long accountId) {
        Set<Long> result = new HashSet<>();
        // A set, so a ring deleted twice since the last sync appears once.
        try (Cursor cursor = db(context).rawQuery("SELECT key_ring_id FROM " + PGPDatabaseHelper.TABLE_CHANGELOG
                + " WHERE account_id = ? AND action = ?", new String[]{String.valueOf(accountId), ACTION_DELETE})) {
            while (cursor.moveToNext()) {
                result.add(cursor.getLong(0));
            }
        }
        return result;
    }

    public static void clearChangelog(Context context, long accountId) {
        // Removes rows of both actions; sync calls it after a successful upload.
        db(context).delete(PGPDatabaseHelper.TABLE_CHANGELOG, "account_id = ?", args(accountId));
    }

    /**
     * The remembered password; one stored in plain text before passwords were stored encrypted is
     * returned as it is.
     */
    public static String getStoredPassword(Context context, long accountId) {
        try (Cursor cursor = db(context).rawQuery("SELECT password FROM " + PGPDatabaseHelper.TABLE_PASSWORDS
                + " WHERE account_id = ?", args(accountId))) {
            String stored = cursor.moveToFirst() ? cursor.getString(0) : null;
            // When decryption gives null, the stored value is returned unchanged, which keeps a
            // plain-text password usable.
            String password = EncryptHelper.getInstance(context.getApplicationContext()).decryptBase64(stored);
            return password != null ? password : stored;
        }
    }

    /**
     * Remembers the password, stored encrypted with the installation's key, or forgets it when null.
     */
    public static void storePassword(Context context, long accountId, String password) {
        if (password == null) {
            db(context).delete(PGPDatabaseHelper.TABLE_PASSWORDS, "account_id = ?", args(accountId));
            return;
        }
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        // The value is encrypted by EncryptHelper and stored as Base64; the insert replaces any
        // row that clashes with the table's constraints.
        values.put("password", EncryptHelper.getInstance(context.getApplicationContext()).encryptBase64(password));
        db(context).insertWithOnConflict(PGPDatabaseHelper.TABLE_PASSWORDS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The lower-case address of each user id, "Name <a@b.c>" gives "a@b.c".
     */
    public static Set<String> emailsOf(List<String> userIds) {
        Set<String> emails = new HashSet<>();
        for (String userId : userIds) {
            int start = userId.lastIndexOf('<');
            int end = userId.lastIndexOf('>');
            emails.add(normalize(start >= 0 && end > start ? userId.substring(start + 1, end) : userId));
        }
        return emails;
    }

    private static String normalize(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String[] args(long accountId) {
        return new String[]{String.valueOf(accountId)};
    }

    private static SQLiteDatabase db(Context context) {
        // Reads go through the writable database as well.
        return PGPDatabaseHelper.getInstance(context).getWritableDatabase();
    }
}
