/*
 * Lists the reminder rows of one event. It queries the synced reminders view for rows whose
 * EVENT_ID equals the event's _ID, projecting event id, minutes and method. An event snapshot
 * without an _ID, such as one not inserted yet, yields no rows and runs no query.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;

import org.dmfs.android.calendarpal.views.Reminders;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;

import java.util.Collections;
import java.util.Iterator;

/**
 * The reminders of an event row (none for an event not inserted yet).
 */
public final class ReminderRowSet implements RowSet<CalendarContract.Reminders>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> event;

    public ReminderRowSet(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> event)
    {
        this.syncDecorator = syncDecorator;
        this.event = event;
    }

    @Override
    public Iterator<RowSnapshot<CalendarContract.Reminders>> iterator()
    {
        // Checked on every iteration; without this guard, the EqArg below would need an _ID value
        // that the snapshot does not have.
        if (!event.values().data(CalendarContract.Events._ID, s -> s).isPresent())
        {
            return Collections.emptyIterator();
        }
        // A new query runs for every iterator, so each pass sees the provider's current rows.
        return new QueryRowSet<>(syncDecorator.synced(Reminders::new),
                new MultiProjection<>(CalendarContract.Reminders.EVENT_ID, CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD),
                new EqArg<>(CalendarContract.Reminders.EVENT_ID, event.values().data(CalendarContract.Events._ID, s -> s).value())).iterator();
    }
}
