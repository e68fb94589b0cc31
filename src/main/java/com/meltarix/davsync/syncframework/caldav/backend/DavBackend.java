/*
 * Describes the server access the CalDAV sync code uses: PROPFIND and REPORT reads that return
 * multistatus readers, lazily loaded resources, and deletes and requests that take callbacks and
 * wait until flush.
 */
package com.meltarix.davsync.syncframework.caldav.backend;

import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.jems.generator.Generator;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.single.Single;

import java.net.URI;

/**
 * The calendar home of a CalDAV server. Writes are queued and run on {@link #flush()}.
 */
public interface DavBackend
{
    /**
     * The properties of the calendar home and its children.
     */
    MultistatusReader propfind(PropertyType<?>... types);

    /**
     * Sends the given request to the resource and reads its multistatus answer.
     */
    MultistatusReader report(URI resource, HttpRequest<MultistatusReader> request);

    /**
     * Unlike propfind, this takes any resource and any depth.
     */
    MultistatusReader rawPropfind(URI resource, Depth depth, PropertyType<?>... types);

    /**
     * The calendar data and ETag of a resource, loaded when first read.
     */
    Single<Response> resource(URI resource);

    /**
     * This is queued like the other writes until flush; the etag goes with the delete, and the
     * callback receives a Boolean result.
     */
    void delete(URI resource, Procedure<Boolean> callback, String etag);

    void request(URI resource, Generator<? extends HttpRequest<Response>> requestGenerator, Procedure<Response> callback);

    /**
     * Runs the queued writes; CalDavCalendarCollection calls it when its editor commits.
     */
    void flush();
}
