// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import android.content.ContentProviderOperation;

/**
 * A reference to a row, either existing or still to be inserted.
 */
public interface RowReference<T>
{
    ContentProviderOperation.Builder putOperationBuilder(TransactionContext context);

    ContentProviderOperation.Builder deleteOperationBuilder(TransactionContext context);

    /**
     * Writes the id of the referenced row into the given column of another row's operation.
     */
    ContentProviderOperation.Builder builderWithReferenceData(TransactionContext context, ContentProviderOperation.Builder builder, String column);
}
