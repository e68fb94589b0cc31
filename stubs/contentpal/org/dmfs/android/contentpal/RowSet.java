// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

/**
 * An {@link Iterable} of rows.
 */
public interface RowSet<T> extends Iterable<RowSnapshot<T>>
{
}
