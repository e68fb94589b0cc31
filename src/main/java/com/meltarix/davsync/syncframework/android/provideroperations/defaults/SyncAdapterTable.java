/*
 * Scopes a provider table to one account: its URI marks the caller as that account's sync adapter,
 * new rows get the account columns, and queries are narrowed to the account's rows, which are read
 * eagerly into ExistingRow objects.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an account in a table, read and written as its sync adapter. Queries read the given columns (and _id).
 */
public final class SyncAdapterTable implements Table
{
    private final ContentProviderClient client;
    private final Account account;
    private final Uri uri;
    private final String[] projection;

    public SyncAdapterTable(ContentProviderClient client, Account account, Uri uri, String[] projection)
    {
        this.client = client;
        this.account = account;
        // These query parameters carry over to every row URI derived from this one, so updates and
        // deletes of rows that were read also go through as the sync adapter.
        this.uri = uri.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", account.name)
                .appendQueryParameter("account_type", account.type).build();
        this.projection = projection;
    }

    public Uri uri()
    {
        return uri;
    }

    /**
     * A new row of this account, inserted by the first operation of a batch.
     */
    public InsertedRow newRow(ContentValues values)
    {
        // Copying keeps the account columns out of the caller's values.
        ContentValues insert = new ContentValues(values);
        insert.put("account_name", account.name);
        insert.put("account_type", account.type);
        return new InsertedRow(uri, insert);
    }

    @Override
    public Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder)
    {
        // The account arguments go first to match the order of the placeholders in the combined
        // selection.
        List<String> args = new ArrayList<>();
        args.add(account.name);
        args.add(account.type);
        if (selectionArgs != null)
        {
            for (String arg : selectionArgs)
            {
                args.add(arg);
            }
        }
        // The parentheses stop an OR in the caller's selection from widening the filter: "a = ? OR
        // b = ?" with x, y becomes "account_name = ? AND account_type = ? AND (a = ? OR b = ?)"
        // with name, type, x, y.
        String where = "account_name = ? AND account_type = ?" + (selection == null ? "" : " AND (" + selection + ")");
        return rows(client, uri, projection, where, args.toArray(new String[0]), sortOrder);
    }

    static Iterable<Row> rows(ContentProviderClient client, Uri uri, String[] projection, String selection, String[] args, String sortOrder)
    {
        List<Row> rows = new ArrayList<>();
        // Rows are copied out before try-with-resources closes the cursor; a null cursor yields an
        // empty list.
        try (Cursor cursor = client.query(uri, withId(projection), selection, args, sortOrder))
        {
            while (cursor != null && cursor.moveToNext())
            {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                rows.add(new ExistingRow(uri, values));
            }
        }
        catch (RemoteException e)
        {
            // The exception is wrapped as unchecked because query's signature declares no checked
            // exceptions.
            throw new RuntimeException("Can't query " + uri, e);
        }
        return rows;
    }

    private static String[] withId(String[] projection)
    {
        if (projection == null)
        {
            return null;
        }
        for (String column : projection)
        {
            if ("_id".equals(column))
            {
                return projection;
            }
        }
        // _id is added when missing because ExistingRow builds its URI from it; a null projection
        // already returns all columns.
        String[] result = new String[projection.length + 1];
        System.arraycopy(projection, 0, result, 0, projection.length);
        result[projection.length] = "_id";
        return result;
    }
}
