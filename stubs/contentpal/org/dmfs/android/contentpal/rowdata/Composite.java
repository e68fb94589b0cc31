// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.rowdata;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

import java.util.Arrays;

/**
 * The values of several {@link RowData}, later ones overriding earlier ones.
 */
public final class Composite<T> implements RowData<T>
{
    private final Iterable<? extends RowData<T>> delegates;

    @SafeVarargs
    public Composite(RowData<T>... delegates)
    {
        this(Arrays.asList(delegates));
    }

    public Composite(Iterable<? extends RowData<T>> delegates)
    {
        this.delegates = delegates;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        for (RowData<T> data : delegates)
        {
            builder = data.updatedBuilder(context, builder);
        }
        return builder;
    }
}
