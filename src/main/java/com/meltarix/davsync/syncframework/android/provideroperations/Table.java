/*
 * Runs a query on a provider table and returns its rows as Row objects.
 */
package com.meltarix.davsync.syncframework.android.provideroperations;

/**
 * A table of a content provider.
 */
public interface Table
{
    Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder);
}
