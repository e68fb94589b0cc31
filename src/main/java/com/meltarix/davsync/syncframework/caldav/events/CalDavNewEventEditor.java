/*
 * Builds a new CalDAV event locally and uploads it with a single create request on commit.
 * Instance editors from subtreeEditor change the shared calendar at once and add VEvents as
 * needed, so by commit time the calendar holds every instance. commit checks that at least one
 * VEvent exists and sends the calendar to a URI resolved against the calendar collection. It then
 * reports the resulting path and ETag to the callback.
 */
package com.meltarix.davsync.syncframework.caldav.events;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.ICalendarContent;
import com.meltarix.davsync.davclient.http.requests.CreateForResponse;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.instances.CalDavInstanceEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.net.URI;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.optional.adapters.Conditional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.jems.single.elementary.Frozen;

public final class CalDavNewEventEditor implements TreeEditor<Event> {

    /**
     * Collection URI the event id is resolved against when the resource is created.
     */
    private final URI calendarUri;
    private final DavBackend backend;
    private final Id<Event> id;
    private final Single<ICalendar> event;

    public CalDavNewEventEditor(URI calendarUri, DavBackend backend, Id<Event> id, Single<ICalendar> event) {
        this.calendarUri = calendarUri;
        this.backend = backend;
        this.id = id;
        this.event = event;
    }

    /**
     * Deleting is a no-op: nothing is recorded, and a later commit still uploads the event.
     */
    @Override
    public void delete() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) throws OutOfSyncException {

        // Only instance ids are accepted; anything else fails at once.
        if (!Instance.TYPE.equals(id.type())) // TODO: assert Instance.ID?
        {
            throw new UnsupportedOperationException(String.format("Unsupported id %s", id));
        }

        // Looks for a VEvent whose InstanceId matches; event.value() is read here, when the editor
        // is created. If none matches, one new VEvent is added to the calendar on first use and
        // kept by Frozen. Runnable::run makes the instance editor's changes apply immediately
        // instead of being queued.
        return (TreeEditor<V>)  new CalDavInstanceEditor((Id<Instance>) id, event, new Backed<>(new First<>(new Sieved<>(instance ->
                new InstanceId(instance).equals(id), event.value().getEvents()))
                , new Frozen<VEvent>(() -> {
            VEvent instance = new VEvent();
            event.value().addEvent(instance);
            return instance;
        })), Runnable::run);
    }

    @Override
    public <V> void deleteEntity(Id<V> id) {
        throw new UnsupportedOperationException("Events do not support entities");
    }

    @Override
    public void deleteEntity(HashId id) {
        throw new UnsupportedOperationException("Events do not support entities");
    }

    @Override
    public <V> void putEntity(Entity<V> entity) {
        throw new UnsupportedOperationException("Events do not support entities");
    }

    @Override
    public void commit(String version, OnCommitCallback<Event> callback) throws EditorException, RemoteException, OperationApplicationException {

        // Commit fails with IllegalStateException before any request when the calendar has no
        // VEvent. The target is calendarUri.resolve(id), so an id of a.ics under /cal/ becomes
        // /cal/a.ics.
        if (event.value().getEvents().isEmpty())
            throw new IllegalStateException("Created an event without instances.");

        //It is ok for a new event to have no master entry.

        backend.request(calendarUri.resolve(id.toString()), () -> new CreateForResponse(new ICalendarContent(event.value())),
                response -> {

                    try {
                        // Nothing is reported when no callback is given; a failed create is
                        // reported through onError.
                        if (callback !=null && response.status().isSuccess()) {
                            // Reports the path from the response href, and its ETag when the
                            // GETETAG propstat is OK, otherwise an empty string.
                            callback.onCommit(new StringId<Event>(Event.TYPE, response.href().getPath()),
                                    new Backed<String>(new Mapped<>(r -> r.propertyValue(DavProperties.GETETAG), new Conditional<Response>(
                                            r -> HttpStatus.OK.equals(r.propertyStatus(DavProperties.GETETAG)), response)
                                    ), "")
                                            .value()
                            );
                        } else if (callback != null) {
                            callback.onError(new UnexpectedStatusException(response.status()));
                        }
                    } catch (Exception e) {
                        // Exceptions thrown by the callback are rethrown unchecked with an empty
                        // message.
                        throw new RuntimeException("", e);
                    }

                });
    }

}
