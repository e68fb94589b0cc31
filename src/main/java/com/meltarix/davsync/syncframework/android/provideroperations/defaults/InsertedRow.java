/*
 * Represents a row that exists only once the first operation of its batch, insert, has run; every
 * other operation on it selects or references the row through the result of that insert.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;

/**
 * A row inserted by the first operation of its batch ({@link #insert()}); the other operations of the batch refer to it
 * by back-reference.
 */
public final class InsertedRow implements Row
{
    private final Uri tableUri;
    private final ContentValues values;

    public InsertedRow(Uri tableUri, ContentValues values)
    {
        this.tableUri = tableUri;
        this.values = values;
    }

    public Operation insert()
    {
        return new SimpleOperation(start -> ContentProviderOperation.newInsert(tableUri).withValues(values));
    }

    @Override
    public ContentValues values()
    {
        return values;
    }

    @Override
    public Operation delete()
    {
        // The empty selection argument is replaced by the id from the result at index start, which
        // is the insert; e.g. a batch beginning at position 5 of the applyBatch call deletes the
        // row inserted by operation 5.
        return new SimpleOperation(start -> ContentProviderOperation.newDelete(tableUri).withSelection("_id = ?", new String[] { "" }).withSelectionBackReference(0, start));
    }

    @Override
    public Operation withValues(ContentValues values)
    {
        // This uses the same back-reference as delete, so the update reaches the row inserted
        // earlier in this batch.
        return new SimpleOperation(start -> ContentProviderOperation.newUpdate(tableUri).withValues(values).withSelection("_id = ?", new String[] { "" }).withSelectionBackReference(0, start));
    }

    @Override
    public ContentProviderOperation.Builder reference(ContentProviderOperation.Builder builder, String column, int batchStart)
    {
        // The column receives the id from the insert's result at batchStart.
        return builder.withValueBackReference(column, batchStart);
    }
}
