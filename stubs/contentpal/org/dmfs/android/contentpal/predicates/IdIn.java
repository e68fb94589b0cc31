// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.Collection;

/**
 * _id IN (...)
 */
public final class IdIn<T> implements Predicate<T>
{
    private final Predicate<T> delegate;

    public IdIn(Collection<Long> ids)
    {
        delegate = new In<>("_id", ids);
    }

    @Override
    public CharSequence selection()
    {
        return delegate.selection();
    }

    @Override
    public Iterable<String> arguments()
    {
        return delegate.arguments();
    }
}
