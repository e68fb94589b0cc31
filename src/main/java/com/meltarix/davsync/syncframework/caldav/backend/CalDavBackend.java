/*
 * Talks to a CalDAV server through an HttpRequestExecutor and resolves relative resource URIs
 * against a calendar home. PROPFIND and REPORT calls run at once, and I/O or protocol failures are
 * turned into SyncError. Deletes and generic requests are only queued in a shared list and run on
 * flush; a flush also happens by itself once more than 20 are queued. Single-resource lookups go
 * through a batching function that fetches calendar data and ETags with a calendar-multiget
 * request.
 */
package com.meltarix.davsync.syncframework.caldav.backend;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.requests.CalendarMultiGetRequest;
import com.meltarix.davsync.davclient.http.requests.DeleteRequest;
import com.meltarix.davsync.davclient.http.requests.PropFindRequest;
import com.meltarix.davsync.davclient.model.caldav.PropertyCalendarMultiGet;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.Expanded;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.exceptions.SyncError;
import com.meltarix.davsync.syncservice.utils.BatchFunction;
import com.meltarix.davsync.syncservice.utils.MapCollected;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.generator.Generator;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.elementary.Collected;

public final class CalDavBackend implements DavBackend
{
    /**
     * The target collection comes from the first URI of a batch, resolved against "./": for
     * example /dav/cal/a.ics gives /dav/cal/. Every URI in the batch is sent to that one
     * collection.
     */
    private final Function<URI, Single<Response>> multigetFunction = new BatchFunction<>(
            uris -> multiget(new First<>(uris).value().resolve("./"), uris));

    /**
     * Holds deferred deletes and requests, and also serves as the lock that serialises queueing
     * and flushing across threads.
     */
    private final List<Runnable> pendingOperations = new ArrayList<>();

    private final HttpRequestExecutor requestExecutor;
    private final URI calendarHome;

    public CalDavBackend(HttpRequestExecutor requestExecutor, URI calendarHome)
    {
        this.requestExecutor = requestExecutor;
        // A trailing slash is added so relative references resolve inside the home. Resolving cal/
        // against /dav/home yields /dav/cal/, but against /dav/home/ it yields /dav/home/cal/.
        this.calendarHome = !calendarHome.getPath().endsWith("/") ? URI.create(calendarHome.toString() + "/") :
                calendarHome;
    }

    @Override
    public MultistatusReader propfind(PropertyType<?>... types)
    {
        try
        {
            // Depth ONE returns the home together with its direct children.
            return requestExecutor.execute(calendarHome, new PropFindRequest(new PropertyPropFind(types), Depth.ONE));
        }
        catch (IOException | ProtocolError | ProtocolException e)
        {
            throw new SyncError("Unable to fetch properties", e);
        }
    }

    @Override
    public MultistatusReader report(URI resource, HttpRequest<MultistatusReader> request)
    {
        try
        {
            return requestExecutor.execute(calendarHome.resolve(resource), request);
        }
        catch (IOException | ProtocolError | ProtocolException e)
        {
            throw new SyncError("Unable to run report", e);
        }
    }

    @Override
    public MultistatusReader rawPropfind(URI resource, Depth depth, PropertyType<?>... types)
    {
        try
        {
            // Unlike the other methods, this one uses the URI as given and does not resolve it
            // against the home.
            return requestExecutor.execute(resource, new PropFindRequest(new PropertyPropFind(types), depth));
        }
        catch (IOException | ProtocolError | ProtocolException e)
        {
            throw new SyncError("Unable to execute Request", e);
        }
    }

    @Override
    public Single<Response> resource(URI resource)
    {
        // The URI is resolved first, so the batch receives absolute URIs from which multiget
        // derives the collection.
        return multigetFunction.value(calendarHome.resolve(resource));
    }

    @Override
    public void delete(URI resource, Procedure<Boolean> callback, String etag)
    {
        synchronized (pendingOperations)
        {
            // Nothing is sent here. When the operation runs, the callback gets true if the DELETE
            // carrying the given etag completes, and false if it throws.
            pendingOperations.add(() -> {
                try
                {
                    requestExecutor.execute(calendarHome.resolve(resource), new DeleteRequest(etag));
                    callback.process(true);
                }
                catch (IOException | ProtocolError | ProtocolException e)
                {
                    callback.process(false);
                }
            });

            // The 21st queued operation triggers a flush. Java monitors are reentrant, so calling
            // flush while already holding this lock is allowed.
            if (pendingOperations.size() > 20)
            {
                flush();
            }
        }
    }

    @Override
    public void request(URI resource,
            Generator<? extends HttpRequest<Response>> requestGenerator,
            Procedure<Response> callback)
    {
        synchronized (pendingOperations)
        {
            pendingOperations.add(() -> {
                try
                {
                    // The generator is asked for its request only when the operation runs, not
                    // when it is queued.
                    Response response = requestExecutor.execute(calendarHome.resolve(resource), requestGenerator.next());
                    callback.process(response);
                }
                catch (IOException | ProtocolError | ProtocolException e)
                {
                    // A failed request only prints its stack trace, and the callback is not
                    // called.
                    e.printStackTrace();
                }
            });

            if (pendingOperations.size() > 20)
            {
                flush();
            }
        }
    }

    @Override
    public void flush()
    {
        synchronized (pendingOperations)
        {
            // Operations run in queue order on the calling thread, and the list is cleared only
            // after all of them have run.
            new ForEach<>(pendingOperations).process(Runnable::run);
            pendingOperations.clear();
        }
    }

    private Map<URI, Response> multiget(URI collection, Iterable<URI> entities)
    {
        try
        {
            // The entity URIs are collected into a HashSet, so a duplicate is requested once. Only
            // calendar-data and getetag are asked for.
            Expanded multistatusListener = new Expanded(requestExecutor.execute(collection, new CalendarMultiGetRequest(
                    new PropertyCalendarMultiGet(
                            new ArrayPropTypes(DavProperties.CALENDAR_DATA, DavProperties.GETETAG),
                            (Set<URI>) new Collected<>(HashSet::new, entities).value()))));
            // The returned map keys each response by its href.
            return new MapCollected<>((Function<Response, URI>) Response::href, () -> multistatusListener).value();
        }
        catch (IOException | ProtocolError | ProtocolException e)
        {
            throw new SyncError("Can't execute multiget request", e);
        }
    }
}
