/*
 * Represents a row that already exists in a table and addresses it by the table URI with its _id
 * appended, so its operations never need back-references.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;

/**
 * A row read from a table, written through its URI.
 */
public final class ExistingRow implements Row
{
    private final Uri rowUri;
    private final ContentValues values;

    /**
     * values must contain _id, because that value is unboxed to a long to build the row URI.
     */
    public ExistingRow(Uri tableUri, ContentValues values)
    {
        this.rowUri = ContentUris.withAppendedId(tableUri, values.getAsLong("_id"));
        this.values = values;
    }

    @Override
    public ContentValues values()
    {
        return values;
    }

    @Override
    public Operation delete()
    {
        // batchStart is ignored because the URI already names the row; withValues below does the
        // same.
        return new SimpleOperation(start -> ContentProviderOperation.newDelete(rowUri));
    }

    @Override
    public Operation withValues(ContentValues values)
    {
        return new SimpleOperation(start -> ContentProviderOperation.newUpdate(rowUri).withValues(values));
    }

    @Override
    public ContentProviderOperation.Builder reference(ContentProviderOperation.Builder builder, String column, int batchStart)
    {
        // The known _id is written as a plain value, whereas InsertedRow has to use a
        // back-reference.
        return builder.withValue(column, values.getAsLong("_id"));
    }
}
