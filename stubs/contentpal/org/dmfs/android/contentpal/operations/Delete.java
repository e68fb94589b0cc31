// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.operations;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Deletes a row.
 */
public final class Delete<T> implements Operation<T>
{
    private final RowSnapshot<T> row;

    public Delete(RowSnapshot<T> row)
    {
        this.row = row;
    }

    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext context)
    {
        return row.reference().deleteOperationBuilder(context);
    }
}
