/*
 * Lists the attendee rows of one event. It queries the provider's attendees through the sync
 * decorator for rows whose event id equals the event's _ID. The query runs again on every call of
 * iterator, so each pass sees the rows as they are at that time.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;

import org.dmfs.android.calendarpal.views.Attendees;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;

import java.util.Collections;
import java.util.Iterator;

/**
 * The attendees of an event row (none for an event not inserted yet).
 */
public final class AttendeesRowSet implements RowSet<CalendarContract.Attendees>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> event;

    public AttendeesRowSet(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> event)
    {
        this.syncDecorator = syncDecorator;
        this.event = event;
    }

    @Override
    public Iterator<RowSnapshot<CalendarContract.Attendees>> iterator()
    {
        // An event row without an _ID has not been inserted, so it can have no attendee rows and
        // no query is made.
        if (!event.values().data(CalendarContract.Events._ID, s -> s).isPresent())
        {
            return Collections.emptyIterator();
        }
        // Only the event id and the five attendee columns that AttendeeRowData writes are fetched.
        return new QueryRowSet<>(syncDecorator.synced(Attendees::new),
                new MultiProjection<>(CalendarContract.Attendees.EVENT_ID, CalendarContract.Attendees.ATTENDEE_EMAIL, CalendarContract.Attendees.ATTENDEE_NAME,
                        CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.ATTENDEE_STATUS),
                new EqArg<>(CalendarContract.Attendees.EVENT_ID, event.values().data(CalendarContract.Events._ID, s -> s).value())).iterator();
    }
}
