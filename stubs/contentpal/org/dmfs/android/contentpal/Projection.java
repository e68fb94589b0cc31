// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

/**
 * The columns to read from a {@link View}.
 */
public interface Projection<T>
{
    String[] toArray();
}
