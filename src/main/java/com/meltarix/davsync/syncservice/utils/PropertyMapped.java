/*
 * Iterates the value of one property from each of a series of WebDAV responses. Responses are
 * pulled lazily, one per element.
 */
package com.meltarix.davsync.syncservice.utils;

import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;

import org.dmfs.iterators.AbstractBaseIterator;

import java.util.Iterator;

/**
 * The values of one property of the given responses.
 */
public final class PropertyMapped<T> extends AbstractBaseIterator<T>
{
    private final PropertyType<? extends T> type;
    private final Iterator<? extends Response> responses;

    public PropertyMapped(PropertyType<? extends T> type, Iterator<? extends Response> responses)
    {
        this.type = type;
        this.responses = responses;
    }

    @Override
    public boolean hasNext()
    {
        return responses.hasNext();
    }

    @Override
    public T next()
    {
        // Each response yields exactly one element, in the responses' order. This iterator does no
        // filtering of its own.
        return responses.next().propertyValue(type);
    }
}
