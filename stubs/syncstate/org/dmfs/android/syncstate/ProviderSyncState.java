// Stand-in for the android-syncstate library (org.dmfs.android.syncstate), written from its callers in com.meltarix.davsync.
package org.dmfs.android.syncstate;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;

/**
 * A {@link BaseXmlSyncState} kept in the sync state table of a provider (account_name, account_type, data), one row per
 * account.
 */
abstract class ProviderSyncState extends BaseXmlSyncState
{
    private final ContentResolver resolver;
    private final Uri uri;
    private final Account account;

    ProviderSyncState(ContentResolver resolver, Uri uri, Account account)
    {
        this.resolver = resolver;
        this.uri = uri.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", account.name)
                .appendQueryParameter("account_type", account.type).build();
        this.account = account;
    }

    @Override
    protected final byte[] read() throws IOException
    {
        try (Cursor cursor = resolver.query(uri, new String[] { "data" }, "account_name = ? AND account_type = ?", new String[] { account.name, account.type }, null))
        {
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getBlob(0) : null;
        }
        catch (RuntimeException e)
        {
            throw new IOException("Can't read sync state", e);
        }
    }

    @Override
    protected final void write(byte[] data) throws IOException
    {
        ContentValues values = new ContentValues();
        values.put("account_name", account.name);
        values.put("account_type", account.type);
        values.put("data", data);
        try
        {
            if (resolver.update(uri, values, "account_name = ? AND account_type = ?", new String[] { account.name, account.type }) == 0)
            {
                resolver.insert(uri, values);
            }
        }
        catch (RuntimeException e)
        {
            throw new IOException("Can't write sync state", e);
        }
    }
}
