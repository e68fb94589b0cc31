/*
 * An id whose string form comes from the given URI's toString, paired with its type through
 * DelegatingStringId.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;

/**
 * An id given by a URI (the path of a resource on the server).
 */
public final class UriId<T> extends DelegatingStringId<T>
{
    public UriId(Type<T> type, URI uri)
    {
        super(type, uri::toString);
    }
}
