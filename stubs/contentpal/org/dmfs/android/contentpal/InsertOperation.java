// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

/**
 * An {@link Operation} inserting a row.
 */
public interface InsertOperation<T> extends Operation<T>
{
}
