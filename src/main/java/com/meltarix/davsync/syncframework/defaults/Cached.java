/*
 * Wraps a Lazy so the delegate's loaded value is kept and reused on later calls.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link Lazy} that loads its value once and then returns the same value.
 */
public final class Cached<T> implements Lazy<T>
{
    private final Lazy<T> delegate;
    private T value;

    public Cached(Lazy<T> delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public T get() throws ProtocolException, ProtocolError, IOException
    {
        // Null means not yet loaded, so a delegate that returns null is asked again on every call.
        // If the delegate throws, nothing is stored and the next call retries.
        if (value == null)
        {
            value = delegate.get();
        }
        return value;
    }
}
