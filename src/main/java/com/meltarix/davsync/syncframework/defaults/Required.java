/*
 * Unwraps an optional value where it is needed and turns its absence into a SyncError that carries
 * the supplied message and ends the sync.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.exceptions.SyncError;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.single.Single;

/**
 * The value of an {@link Optional} that must be present; a {@link SyncError} with the given message if it's absent.
 */
public final class Required<T> implements Single<T>
{
    private final Optional<T> optional;
    private final String message;

    public Required(Optional<T> optional, String message)
    {
        this.optional = optional;
        this.message = message;
    }

    @Override
    public T value()
    {
        // Checked on every call, so the error comes when value() is read, not when this object is
        // built.
        if (!optional.isPresent())
        {
            throw new SyncError(message);
        }
        return optional.value();
    }
}
