package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;

/**
 * Reads and writes the account table of the mail database: one row per account (uid = account
 * uuid) with its PGP state.
 */
public class AccountProviderClient {

    private final ContentResolver contentResolver;
    private final Context context;

    public AccountProviderClient(final Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    public Cursor getAllAccounts() {
        return contentResolver.query(MailProvider.getAccountUri(context), null, null, null, "_id");
    }

    public Cursor getAccount(final long accountId) {
        return contentResolver.query(MailProvider.getAccountUri(context), null, "_id = ?",
                new String[]{String.valueOf(accountId)}, null);
    }

    public Cursor getAccount(final String accountUuid) {
        return contentResolver.query(MailProvider.getAccountUri(context), null, "uid = ?",
                new String[]{accountUuid}, null);
    }

    /**
     * @return the uri of the new row (its last segment is the account id)
     */
    public Uri addAccount(final String accountUuid, final String loginName, final int brand) {
        final ContentValues values = new ContentValues();
        values.put("uid", accountUuid);
        values.put("name", loginName);
        values.put("brand", brand);
        values.put("pgppossible", false);
        values.put("pgpenabled", false);
        values.put("pgpkeysync", false);
        return contentResolver.insert(MailProvider.getAccountUri(context), values);
    }

    /**
     * Removes the account row; its folders, identities and permissions go with it.
     */
    public int removeAccount(final long accountId) {
        return contentResolver.delete(MailProvider.getAccountUri(context), "_id = ?",
                new String[]{String.valueOf(accountId)});
    }

    public boolean isAccountPGPEnabled(final long accountId) {
        return readFlag(accountId, "pgpenabled");
    }

    public boolean isPGPSetupPossible(final long accountId) {
        return readFlag(accountId, "pgppossible");
    }

    public boolean isPGPKeySyncEnabled(final long accountId) {
        return readFlag(accountId, "pgpkeysync");
    }

    public int setAccountPGPEnabled(final long accountId, final boolean enabled) {
        return writeFlag(accountId, "pgpenabled", enabled);
    }

    public int setAccountPGPPossible(final long accountId, final boolean possible) {
        return writeFlag(accountId, "pgppossible", possible);
    }

    public int setAccountPGPKeySyncEnabled(final long accountId, final boolean enabled) {
        return writeFlag(accountId, "pgpkeysync", enabled);
    }

    /**
     * An account supports subfolders when the server gave it a folder below another folder.
     */
    public boolean subfoldersSupported(final long accountId) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MailProvider.getFolderUri(context), new String[]{"_id"},
                    "account_id = ? AND parent_folder_id IS NOT NULL AND parent_folder_id != -1",
                    new String[]{String.valueOf(accountId)}, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private boolean readFlag(final long accountId, final String column) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MailProvider.getAccountUri(context), new String[]{column},
                    "_id = ?", new String[]{String.valueOf(accountId)}, null);
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private int writeFlag(final long accountId, final String column, final boolean value) {
        final ContentValues values = new ContentValues();
        values.put(column, value);
        return contentResolver.update(MailProvider.getAccountUri(context), values, "_id = ?",
                new String[]{String.valueOf(accountId)});
    }
}
