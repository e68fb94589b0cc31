/*
 * Wraps a provider row's values and builds the operations that delete it, update it or point other
 * rows at it.
 */
package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.ContentValues;

/**
 * A row of a table as read (or still to be inserted).
 */
public interface Row
{
    ContentValues values();

    Operation delete();

    Operation withValues(ContentValues values);

    /**
     * Puts the id of this row into the given column of another row's operation.
     */
    android.content.ContentProviderOperation.Builder reference(android.content.ContentProviderOperation.Builder builder, String column, int batchStart);
}
