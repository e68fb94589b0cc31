/*
 * Wraps an iterator so filters and mappings can be chained. Each chaining call returns a new
 * Fluent around a decorated view of the same iterator, and the work happens lazily as elements are
 * pulled.
 */
package com.meltarix.davsync.syncframework.defaults;

import java.util.Iterator;

import org.dmfs.iterators.AbstractBaseIterator;
import org.dmfs.iterators.decorators.Sieved;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.predicate.Predicate;

/**
 * An {@link Iterator} decorator to chain filters and mappings.
 */
public final class Fluent<T> extends AbstractBaseIterator<T>
{
    private final Iterator<T> delegate;

    public Fluent(Iterator<T> delegate)
    {
        this.delegate = delegate;
    }

    public Fluent<T> filtered(Predicate<? super T> filter)
    {
        // The new Fluent reads from the same delegate, so only the returned Fluent may be advanced
        // afterwards; advancing this one too would consume elements the filtered view never sees.
        return new Fluent<>(new Sieved<>(filter, delegate));
    }

    public <V> Fluent<V> mapped(Function<? super T, ? extends V> function)
    {
        // The function runs per element when next is called, not up front. The same rule about
        // sharing the delegate applies.
        return new Fluent<V>(new Mapped<>(function, delegate));
    }

    @Override
    public boolean hasNext()
    {
        return delegate.hasNext();
    }

    @Override
    public T next()
    {
        return delegate.next();
    }
}
