// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.projections;

import org.dmfs.android.contentpal.Projection;

/**
 * A projection of the given columns.
 */
public final class MultiProjection<T> implements Projection<T>
{
    private final String[] columns;

    public MultiProjection(String... columns)
    {
        this.columns = columns;
    }

    @Override
    public String[] toArray()
    {
        return columns.clone();
    }
}
