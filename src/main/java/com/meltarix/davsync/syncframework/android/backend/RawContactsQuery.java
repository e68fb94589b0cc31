/*
 * Wraps a selection over one account's raw contacts as an Iterable; every iterator runs a fresh,
 * unsorted query through RawContactsTable.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;

import java.util.Iterator;

/**
 * The raw contacts of an account matching a selection, queried when iterated.
 */
public final class RawContactsQuery implements Iterable<Row>
{
    private final RawContactsTable table;
    private final String selection;
    private final String[] selectionArgs;

    /**
     * The table is created once here; the selection and its arguments are passed unchanged to each
     * query.
     */
    public RawContactsQuery(ContentProviderClient client, Account account, String selection, String[] selectionArgs)
    {
        this.table = new RawContactsTable(client, account);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public Iterator<Row> iterator()
    {
        return table.query(selection, selectionArgs, null).iterator();
    }
}
