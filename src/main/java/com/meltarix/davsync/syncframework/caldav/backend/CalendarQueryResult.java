/*
 * Lists a calendar collection's resources by making a depth-one PROPFIND through the backend with
 * the requested property types.
 */
package com.meltarix.davsync.syncframework.caldav.backend;

import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The resources of a calendar collection with the given properties (PROPFIND, depth 1), read when iterated.
 */
public final class CalendarQueryResult implements Iterable<Response>
{
    private final DavBackend backend;
    private final URI calendar;
    private final ArrayPropTypes types;

    public CalendarQueryResult(DavBackend backend, URI calendar, ArrayPropTypes types)
    {
        this.backend = backend;
        this.calendar = calendar;
        this.types = types;
    }

    @Override
    public Iterator<Response> iterator()
    {
        // The types are copied into an array because rawPropfind takes varargs; every call to
        // iterator calls rawPropfind again and returns its MultistatusReader as the iterator.
        List<PropertyType<?>> list = new ArrayList<>();
        for (PropertyType<?> type : types)
        {
            list.add(type);
        }
        return backend.rawPropfind(calendar, Depth.ONE, list.toArray(new PropertyType<?>[0]));
    }
}
