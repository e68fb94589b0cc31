// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.batches;

import org.dmfs.android.contentpal.Operation;

import java.util.Iterator;

/**
 * A batch of operations that may be applied in a transaction of its own.
 */
public final class Yieldable<T extends Operation<?>> implements Iterable<T>
{
    private final Iterable<T> delegate;

    public Yieldable(Iterable<T> delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public Iterator<T> iterator()
    {
        return delegate.iterator();
    }
}
