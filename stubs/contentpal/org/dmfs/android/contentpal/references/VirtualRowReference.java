// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.references;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.net.Uri;

import org.dmfs.android.contentpal.RowReference;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * A reference to a row that is inserted by the first put; later operations (and puts) refer to it by back-reference or,
 * after the insert was applied, by its URI.
 */
public final class VirtualRowReference<T> implements RowReference<T>
{
    private final Table<T> table;

    public VirtualRowReference(Table<T> table)
    {
        this.table = table;
    }

    @Override
    public ContentProviderOperation.Builder putOperationBuilder(TransactionContext context)
    {
        Uri resolved = context.resolved(this);
        if (resolved != null)
        {
            return ContentProviderOperation.newUpdate(resolved);
        }
        Integer backReference = context.backReference(this);
        if (backReference != null)
        {
            return ContentProviderOperation.newUpdate(table.uri()).withSelection("_id = ?", new String[] { "" }).withSelectionBackReference(0, backReference);
        }
        context.inserted(this);
        return ContentProviderOperation.newInsert(table.uri());
    }

    @Override
    public ContentProviderOperation.Builder deleteOperationBuilder(TransactionContext context)
    {
        Uri resolved = context.resolved(this);
        if (resolved == null)
        {
            throw new IllegalStateException("Can't delete a row that was never inserted");
        }
        return ContentProviderOperation.newDelete(resolved);
    }

    @Override
    public ContentProviderOperation.Builder builderWithReferenceData(TransactionContext context, ContentProviderOperation.Builder builder, String column)
    {
        Uri resolved = context.resolved(this);
        if (resolved != null)
        {
            return builder.withValue(column, ContentUris.parseId(resolved));
        }
        Integer backReference = context.backReference(this);
        if (backReference == null)
        {
            throw new IllegalStateException("Referenced row was not inserted yet");
        }
        return builder.withValueBackReference(column, backReference);
    }
}
