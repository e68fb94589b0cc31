// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import android.content.ContentProviderOperation;

/**
 * Values to write to a row.
 */
public interface RowData<T>
{
    ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder);
}
