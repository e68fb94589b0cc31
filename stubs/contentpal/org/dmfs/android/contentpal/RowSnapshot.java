// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

/**
 * A row as read, with a reference to write it.
 */
public interface RowSnapshot<T>
{
    RowDataSnapshot<T> values();

    RowReference<T> reference();
}
