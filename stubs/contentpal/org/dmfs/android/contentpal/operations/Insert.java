// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.operations;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.InsertOperation;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Inserts a new row into a table.
 */
public final class Insert<T> implements InsertOperation<T>
{
    private final Table<T> table;
    private final RowData<T> data;

    public Insert(Table<T> table, RowData<T> data)
    {
        this.table = table;
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext context)
    {
        return data.updatedBuilder(context, ContentProviderOperation.newInsert(table.uri()));
    }
}
