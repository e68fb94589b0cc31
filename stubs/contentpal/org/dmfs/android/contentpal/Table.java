// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import android.net.Uri;

/**
 * A writable table of a content provider.
 */
public interface Table<T>
{
    Uri uri();

    /**
     * The rows of this table that operations on it may touch.
     */
    Predicate<? super T> scope();
}
