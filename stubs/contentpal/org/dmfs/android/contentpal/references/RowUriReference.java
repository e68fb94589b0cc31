// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.references;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.net.Uri;

import org.dmfs.android.contentpal.RowReference;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * A reference to an existing row by its URI.
 */
public final class RowUriReference<T> implements RowReference<T>
{
    private final Uri rowUri;

    public RowUriReference(Uri rowUri)
    {
        this.rowUri = rowUri;
    }

    @Override
    public ContentProviderOperation.Builder putOperationBuilder(TransactionContext context)
    {
        return ContentProviderOperation.newUpdate(rowUri);
    }

    @Override
    public ContentProviderOperation.Builder deleteOperationBuilder(TransactionContext context)
    {
        return ContentProviderOperation.newDelete(rowUri);
    }

    @Override
    public ContentProviderOperation.Builder builderWithReferenceData(TransactionContext context, ContentProviderOperation.Builder builder, String column)
    {
        return builder.withValue(column, ContentUris.parseId(rowUri));
    }
}
