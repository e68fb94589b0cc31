/*
 * Stages changes to an existing CalDAV event and sends them to the server only when commit is
 * called. The constructor takes the calendar from a multistatus response. Both delete and
 * subtreeEditor replace one pending commit procedure, which commit later runs with the caller's
 * callback and version. Instance editors returned by subtreeEditor edit the same calendar object
 * and queue their work in instanceProcedures. That queue runs just before the update body is
 * serialized.
 */
package com.meltarix.davsync.syncframework.caldav.events;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.ICalendarContent;
import com.meltarix.davsync.davclient.http.requests.CreateForResponse;
import com.meltarix.davsync.davclient.http.requests.UpdateForResponse;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.instances.CalDavInstanceEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.io.FileNotFoundException;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterable.decorators.Expanded;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.Conditional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Frozen;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.predicate.composite.AllOf;
import org.dmfs.jems.predicate.composite.Having;
import org.dmfs.jems.predicate.elementary.Equals;
import org.dmfs.jems.procedure.BiProcedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.combined.Backed;

public final class CalDavEventEditor implements TreeEditor<Event> {

    private final DavBackend backend;
    private final Id<Event> id;
    /**
     * Server response the editor was built from; its GETETAG value is sent with the update and
     * compared against the version given to commit.
     */
    private final Single<Response> eventResponse;
    /**
     * Calendar data from eventResponse, present only when the response's overall status is
     * HttpStatus.NONE and its CALENDAR_DATA propstat is OK. Frozen makes the mapping run once, so
     * every user edits the same ICalendar object.
     */
    private final Optional<ICalendar> event;
    /**
     * Holds at most one pending action; each call to delete or subtreeEditor overwrites it, so the
     * last call wins, and commit does nothing while it is absent.
     */
    private Optional<BiProcedure<OnCommitCallback<Event>, String>> commitProcedure = Absent.absent();
    /**
     * Runnables submitted by instance editors; they run only when the update request is built
     * inside the commit procedure.
     */
    private final List<Runnable> instanceProcedures = new LinkedList<>();

    public CalDavEventEditor(DavBackend backend, Id<Event> id, Single<Response> response) {
        this.backend = backend;
        this.id = id;
        this.eventResponse = response;
        this.event = new Frozen<>(new Mapped<Response, ICalendar>(r -> r.propertyValue(DavProperties.CALENDAR_DATA),
                new Conditional<>(new AllOf<Response>(new Having<>(Response::status, new Equals<>(HttpStatus.NONE)),
                        new Having<>(r -> r.propertyStatus(DavProperties.CALENDAR_DATA), new Equals<>(HttpStatus.OK))),
                        response)
        ));
    }

    @Override
    public void delete() {
        // The deletion is recorded here and sent only on commit; the etag passed to commit is not
        // used, and "*" is handed to the backend.
        commitProcedure = new Present<>((callback, etag) -> backend.delete(URI.create(id.toString()), (success) -> {
            try {
                if (success) {
                    // A successful delete leaves no version, so the placeholder "n/a" is reported.
                    callback.onCommit(id, "n/a");
                } else {
                    callback.onError(new FileNotFoundException("File does not exist"));
                }
            } catch (Throwable t) {
                // Checked exceptions from the callback are wrapped so they can leave the lambda.
                throw new RuntimeException("Unable to execute callback", t);
            }
        }, "*"));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) {
        // Only instance ids are accepted; any other subtree type fails at once.
        if (!Instance.TYPE.equals(id.type())) {
            throw new UnsupportedOperationException(String.format("Unsupported id %s", id));
        }

        // Mapped over the optional calendar: if the response carried no calendar data, the
        // procedure becomes absent and commit sends nothing.
        commitProcedure = new Mapped<>(calendar -> (callback, etag) ->
                backend.request(URI.create(this.id.toString()), () -> {
                    // Queued instance changes are applied to the calendar here, before
                    // ICalendarContent serializes it, so edits made through instance editors end
                    // up in the request body.
                    new ForEach<>(instanceProcedures).process(Runnable::run);
                    return new UpdateForResponse((new ICalendarContent(calendar)),
                            eventResponse.value().propertyValue(DavProperties.GETETAG));
                }, response -> {

                // Without a callback the response is dropped.
                if (callback != null) {

                    try {
                        // When the resource is not found, a create request with the calendar data
                        // is sent to the same URI.
                        if (HttpStatus.NOT_FOUND.equals(response.status())) {

                            backend.request(URI.create(this.id.toString()), () -> new CreateForResponse(new ICalendarContent(event.value())),
                                    resp -> {
                                        if (resp.status().isSuccess()) {
                                            try {
                                                // The reported path comes from the href of the
                                                // update response, and the ETag from that same
                                                // response only when its GETETAG propstat is OK;
                                                // otherwise an empty string is reported.
                                                callback.onCommit(new StringId<Event>(Event.TYPE, response.href().getPath()),
                                                        new Backed<String>(new Mapped<>(r -> r.propertyValue(DavProperties.GETETAG), new Conditional<Response>(
                                                                r -> HttpStatus.OK.equals(r.propertyStatus(DavProperties.GETETAG)), response)
                                                        ), ""
                                                        ).value()
                                                );
                                            } catch (RemoteException | OperationApplicationException e) {
                                                throw new RuntimeException("Unable to create resource", e);
                                            }
                                        } else {
                                            callback.onError(new UnexpectedStatusException(resp.status()));
                                        }
                                    });

                        } else if (!response.status().isSuccess()) {
                            // A refused update (e.g. precondition failed) is an error, not a commit.
                            callback.onError(new UnexpectedStatusException(response.status()));
                        } else {
                            // The new ETag is reported only when the ETag stored in eventResponse
                            // equals the version passed to commit and the GETETAG propstat is OK.
                            // In every other case an empty string is reported; for example, a
                            // stored "a" against version "b" yields "".
                            callback.onCommit(new StringId<Event>(Event.TYPE, response.href().getPath()),
                                    new Backed<String>(new Mapped<>(eventResp -> eventResp.propertyValue(DavProperties.GETETAG), new Conditional<Response>(
                                            (r -> eventResponse.value().propertyValue(DavProperties.GETETAG).equals(etag) && HttpStatus.OK.equals(r.propertyStatus(DavProperties.GETETAG))), response))
                                            , "")
                                            .value());
                        }

                    } catch (Exception e) {
                        // Any failure while reporting, including from the nested create request,
                        // is rethrown unchecked.
                        throw new RuntimeException("", e);
                    }
                }

            }), event);


        // The instance editor gets the VEvent whose InstanceId equals the requested id. If none
        // matches, the Frozen fallback creates one empty VEvent, adds it to the calendar and
        // reuses it on later calls. Runnables the editor submits go to instanceProcedures rather
        // than running at once.
        return (TreeEditor<V>) new CalDavInstanceEditor((Id<Instance>) id, event::value, new Backed<>(new First<>(new Sieved<>(instance ->
                new InstanceId(instance).equals(id), new Expanded<>(ICalendar::getEvents, new PresentValues<>(event))))
                , new org.dmfs.jems.single.elementary.Frozen<VEvent>(() -> {
            VEvent instance = new VEvent();
            event.value().addEvent(instance);
            return instance;
        })), instanceProcedures::add);
    }

    /**
     * Events carry no entities, so all three entity operations fail.
     */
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
    public void commit(String version, OnCommitCallback<Event> callback) {
        // Runs the pending procedure, if any, with the callback and with the version as etag.
        new ForEach<>(commitProcedure).process(procedure -> procedure.process(callback, version));
    }
}
