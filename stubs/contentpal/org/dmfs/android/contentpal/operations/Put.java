// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.operations;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes values to a row, inserting it if it's virtual.
 */
public final class Put<T> implements Operation<T>
{
    private final RowSnapshot<T> row;
    private final RowData<T> data;

    public Put(RowSnapshot<T> row, RowData<T> data)
    {
        this.row = row;
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext context)
    {
        return data.updatedBuilder(context, row.reference().putOperationBuilder(context));
    }
}
