// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.rowdata;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Sets one column to a text value (or null).
 */
public final class CharSequenceRowData<T> implements RowData<T>
{
    private final String column;
    private final CharSequence value;

    public CharSequenceRowData(String column, CharSequence value)
    {
        this.column = column;
        this.value = value;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        return builder.withValue(column, value == null ? null : value.toString());
    }
}
