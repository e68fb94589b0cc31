/*
 * Wraps a selection-based update as an Operation that yields one ContentProviderOperation builder
 * each time it is asked.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;

/**
 * Updates all rows behind a URI that match a selection, as sync adapter.
 */
public final class LowLevelRowUpdate implements Operation
{
    private final Uri uri;
    private final String selection;
    private final String[] selectionArgs;
    private final ContentValues values;

    public LowLevelRowUpdate(Uri uri, String selection, String[] selectionArgs, ContentValues values)
    {
        // The sync-adapter parameter is appended to whatever URI is passed in, so the update
        // always runs as sync adapter.
        this.uri = uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.values = values;
    }

    @Override
    public ContentProviderOperation.Builder builder(int batchStart)
    {
        // The update finds its rows by selection alone, so it does not depend on batchStart or on
        // earlier operations in the batch.
        return ContentProviderOperation.newUpdate(uri).withSelection(selection, selectionArgs).withValues(values);
    }

    @Override
    public int size()
    {
        // Takes one slot in the batch.
        return 1;
    }
}
