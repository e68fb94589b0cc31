// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import android.content.ContentProviderOperation;

/**
 * One write to a content provider.
 */
public interface Operation<T>
{
    ContentProviderOperation.Builder contentOperationBuilder(TransactionContext context);
}
