/*
 * Works out how the local set of calendars must change to match the calendar collections under a
 * CalDAV calendar home. It lists the home's children with one PROPFIND, keeps only the calendars,
 * and merges them in sorted order against the local calendar directories. Each resulting pair or
 * lone entry becomes tree operations. An unchanged ctag means nothing to do, and a changed ctag
 * syncs that calendar. A local calendar with no remote match is deleted, and a remote calendar
 * with no local match is created.
 */
package com.meltarix.davsync.syncframework.caldav.calendarcollection;

import android.text.TextUtils;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.BasicResourceType;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendars.CalDavNewCalendarChangeSet;
import com.meltarix.davsync.syncframework.caldav.calendars.CalDavSyncedCalendarChangeSet;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavCalendarOwnerEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompareBy;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryOperation;
import com.meltarix.davsync.syncframework.defaults.NoOpTreeOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.ArrayList;
import java.util.Arrays;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.iterators.decorators.Sieved;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.decorators.Sorted;
import org.dmfs.jems.iterator.composite.Diff;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.single.elementary.Collected;

import static com.meltarix.davsync.davclient.DavProperties.CALENDAR_COLOR;
import static com.meltarix.davsync.davclient.DavProperties.CURRENT_USER_PRIVILEGE_SET;
import static com.meltarix.davsync.davclient.DavProperties.DISPLAY_NAME;
import static com.meltarix.davsync.davclient.DavProperties.GET_CTAG;
import static com.meltarix.davsync.davclient.DavProperties.RESOURCE_TYPE;
import static org.dmfs.httpessentials.HttpStatus.NONE;
import static org.dmfs.httpessentials.HttpStatus.OK;
import static org.dmfs.xmlobjects.QualifiedName.get;

public final class CalDavCalendarCollectionChangeSet implements ChangeSet<CalendarCollection>
{
    /**
     * Both of these resource types must be present for a PROPFIND response to count as a calendar
     * collection.
     */
    private final ResourceType davCollection = new BasicResourceType(get("DAV:", "collection"));
    private final ResourceType caldavCalendar =
            new BasicResourceType(get("urn:ietf:params:xml:ns:caldav", "calendar"));

    private final DavBackend backend;
    /**
     * The local side of the sync; it supplies the existing calendar directories and each
     * calendar's own sub-directory.
     */
    private final Directory<CalendarCollection> opposite;
    private final CalDavCalendarOwnerEntity ownerAccounts;

    public CalDavCalendarCollectionChangeSet(DavBackend backend,
            Directory<CalendarCollection> directory,
            CalDavCalendarOwnerEntity ownerAccounts)
    {
        this.backend = backend;
        opposite = directory;
        this.ownerAccounts = ownerAccounts;
    }

    @Override
    public Id<CalendarCollection> id()
    {
        // The id is always the fixed calendar-collection id, whatever the backend holds.
        return CalendarCollection.ID;
    }

    @Override
    public TreeTransformation<CalendarCollection> treeTransformation()
    {
        // Only entries without a response-level status, with a readable resource type that is both
        // a DAV collection and a CalDAV calendar, count as calendars; the home itself and other
        // collections are dropped. The list is sorted by href path, like the local calendars by
        // id, because the diff below walks both sides in order.
        Iterable<Response> responses = new Sorted<Response>(new By<Response>(response -> response.href().getPath()),
                new Collected<>(
                        ArrayList::new,
                        () -> new Sieved<>(
                                response -> NONE.equals(response.status()) &&
                                        OK.equals(response.propertyStatus(RESOURCE_TYPE)) &&
                                        response.propertyValue(RESOURCE_TYPE).containsAll(Arrays.asList(davCollection,
                                                caldavCalendar)),
                                backend.propfind(RESOURCE_TYPE,
                                        CURRENT_USER_PRIVILEGE_SET,
                                        DISPLAY_NAME,
                                        GET_CTAG,
                                        DavProperties.OWNER,
                                        CALENDAR_COLOR)
                        )).value());

        // Diff walks the local calendars sorted by id string alongside the remote responses sorted
        // by href path. It pairs entries whose id string equals the href path, so a local calendar
        // with id /dav/home/work/ matches a response whose href path is /dav/home/work/. The
        // comparison keys correspond to the sort keys, because the ordered merge relies on both
        // sides following that order. Local-only entries become a sub-directory deletion by id.
        // Remote-only entries become a new-calendar change set applied with the server's ctag.
        // Serialized flattens each entry's operation iterator into one sequence.
        return new TreeTransformation.DelegatingTreeTransformation<>(new Serialized<>(new Mapped<>(new DiffMap<>(
                (calendarCollection, response) -> {
                    // The server's ctag is compared with the locally stored version.
                    // TextUtils.equals treats two nulls as equal, so a calendar with no ctag on
                    // either side is skipped as unchanged.
                    if (TextUtils.equals(calendarCollection.version(), response.propertyValue(GET_CTAG)))
                    {
                        return new SingletonIterator<>(new NoOpTreeOperation<>());
                    }
                    else
                    {
                        // The changed ctag is passed along with the change set as the value to
                        // apply. The nested change set is given this calendar's own local
                        // directory together with the matching response.
                        return new ApplyChangeSetOperations<>(
                                new CalDavSyncedCalendarChangeSet(
                                        backend,
                                        response,
                                        opposite.directory(calendarCollection.id()),
                                        ownerAccounts),
                                response.propertyValue(GET_CTAG)
                        );
                    }
                },
                calendar -> new SingletonIterator<>(
                        new DeleteSubDirectoryOperation<CalendarCollection, Calendar>(calendar.id())),
                response -> new ApplyChangeSetOperations<>
                        (new CalDavNewCalendarChangeSet(backend, response, ownerAccounts),
                                response.propertyValue(GET_CTAG))
        ), new Diff<>(new Sorted<>(new By<Directory<Calendar>>(d -> d.id().toString()), () -> opposite.directories(Calendar.TYPE)).iterator(), responses.iterator(),
                new CompareBy<>(value -> value.id().toString(), value -> value.href().getPath())))));
    }
}
