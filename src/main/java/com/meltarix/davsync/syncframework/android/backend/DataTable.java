/*
 * Reads rows of the contacts Data table into memory. Each query runs at once, copies every cursor
 * row into ContentValues wrapped as an ExistingRow, and returns the full list. The cursor is
 * therefore closed before a caller sees any row, and iterating the result never touches the
 * provider again.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.content.ContentProviderClient;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.ExistingRow;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The data rows of the contacts provider, read and written as sync adapter.
 */
public final class DataTable implements Table
{
    /**
     * The sync-adapter flag makes the provider treat calls through this URI as coming from a sync
     * adapter, so its changes are not marked dirty.
     */
    public static final Uri URI = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

    private final ContentProviderClient client;

    public DataTable(ContentProviderClient client)
    {
        this.client = client;
    }

    @Override
    public Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder)
    {
        List<Row> rows = new ArrayList<>();
        // A null projection fetches all columns, and try-with-resources closes the cursor even if
        // copying fails.
        try (Cursor cursor = client.query(URI, null, selection, selectionArgs, sortOrder))
        {
            // The provider may return a null cursor, which is read as no rows.
            while (cursor != null && cursor.moveToNext())
            {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                rows.add(new ExistingRow(URI, values));
            }
        }
        catch (RemoteException e)
        {
            // A failed provider call surfaces as an unchecked exception with the cause attached,
            // and no partial list is returned.
            throw new RuntimeException("Can't query data rows", e);
        }
        // Empty when nothing matches.
        return rows;
    }
}
