/*
 * Applies a function to another Single's value lazily. Nothing is cached, so each value() call
 * reads the delegate again and runs the function again.
 */
package com.meltarix.davsync.syncservice.utils;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.single.Single;

/**
 * The value of a {@link Single} mapped by a function, computed on each call.
 */
public final class MappedSingle<From, To> implements Single<To>
{
    private final Function<? super From, ? extends To> function;
    private final Single<? extends From> delegate;

    public MappedSingle(Function<? super From, ? extends To> function, Single<? extends From> delegate)
    {
        this.function = function;
        this.delegate = delegate;
    }

    @Override
    public To value()
    {
        return function.value(delegate.value());
    }
}
