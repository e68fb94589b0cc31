/*
 * Gives one account's raw contacts as a Table by delegating to a SyncAdapterTable on the raw
 * contacts content URI. Queries and new rows both go through that delegate, so both are bound to
 * the given client and account.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.InsertedRow;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SyncAdapterTable;

/**
 * The raw contacts of an account.
 */
public final class RawContactsTable implements Table
{
    private final SyncAdapterTable table;

    public RawContactsTable(ContentProviderClient client, Account account)
    {
        table = new SyncAdapterTable(client, account, ContactsContract.RawContacts.CONTENT_URI, null);
    }

    @Override
    public Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder)
    {
        return table.query(selection, selectionArgs, sortOrder);
    }

    /**
     * Returns a row that is not yet in the provider, built from the given values; NewContactData
     * relies on this InsertedRow type to obtain the row's insert operation.
     */
    public InsertedRow newRow(ContentValues values)
    {
        return table.newRow(values);
    }
}
