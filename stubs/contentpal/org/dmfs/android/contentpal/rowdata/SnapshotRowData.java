// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.rowdata;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowDataSnapshot;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.jems.optional.Optional;

/**
 * Copies the projected columns of a row snapshot.
 */
public final class SnapshotRowData<T> implements RowData<T>
{
    private final Projection<? super T> projection;
    private final RowDataSnapshot<? extends T> snapshot;

    public SnapshotRowData(Projection<? super T> projection, RowDataSnapshot<? extends T> snapshot)
    {
        this.projection = projection;
        this.snapshot = snapshot;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        for (String column : projection.toArray())
        {
            Optional<String> value = snapshot.data(column, s -> s);
            builder = builder.withValue(column, value.isPresent() ? value.value() : null);
        }
        return builder;
    }
}
