/*
 * Exposes one calendar row of the Android calendar provider as a sync-framework Calendar. The row
 * itself supplies the calendar's id (_SYNC_ID), its version (CAL_SYNC1) and its calendar and owner
 * entities. Its events are served as Event subdirectories, read through the sync decorator's view
 * and limited to this calendar by CalendarScoped, with rows whose LAST_SYNCED is 1 left out.
 * directory looks up one event by its id, and directories yields all synced events grouped by
 * SYNC_DATA2, each group wrapped in an AndroidEvent.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities.CalendarOwnerRowEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities.CalendarRowEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidEvent;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.projections.FullEventProjection;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.android.calendarpal.views.CalendarScoped;
import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.predicates.Not;
import org.dmfs.android.contentpal.predicates.NotNull;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.views.Sorted;
import org.dmfs.iterators.EmptyIterator;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.iterable.decorators.Clustered;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidCalendar implements Calendar
{
    /**
     * Shared by directory and directories, so every AndroidEvent gets rows with the same full
     * column set.
     */
    private static final Projection<CalendarContract.Events> EVENT_PROJECTION = new FullEventProjection();

    /**
     * Its synced events view is the one queried for events, and it is passed on to each
     * AndroidEvent.
     */
    private final SyncDecorator viewFactory;
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;


    public AndroidCalendar(SyncDecorator viewFactory, RowSnapshot<CalendarContract.Calendars> calendarRow)
    {
        this.viewFactory = viewFactory;
        this.calendarRow = calendarRow;
    }


    @Override
    public String version()
    {
        // Reads CAL_SYNC1 as a string; Backed turns an absent value into "", so a calendar without
        // a stored version reports the empty string instead of failing.
        return new Backed<>(calendarRow.values().data(CalendarContract.Calendars.CAL_SYNC1, s -> s), "").value();
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        return id.equals(CalendarEntity.ID);
    }


    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        if (CalendarEntity.ID.equals(id))
        {
            // Both entity kinds are built from the same calendar row; the cast is unchecked and
            // relies on the id having matched the entity's type.
            return (Entity<V>) new CalendarRowEntity(calendarRow);
        }
        else if (CalendarOwnerEntity.ID.equals(id))
        {
            return (Entity<V>) new CalendarOwnerRowEntity(calendarRow);
        }
        else
        {
            // Ids other than the two entity ids end here.
            throw new NoSuchElementException("Unsupported Entity Type " + id.type());
        }
    }


    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        if (type.equals(CalendarEntity.TYPE))
        {
            // The double cast through Id<?> lets the constant pass as Id<V>, and the type check
            // above ensures V matches. Each supported type yields exactly one entity, and any
            // other type yields an empty iterator.
            return new SingletonIterator<>(entity((Id<V>) (Id<?>) CalendarEntity.ID));
        }
        else if (type.equals(CalendarOwnerEntity.TYPE))
        {
            return new SingletonIterator<>(entity((Id<V>) (Id<?>) CalendarOwnerEntity.ID));
        }
        else
        {
            return EmptyIterator.instance();
        }
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        if (!Event.TYPE.equals(id.type()))
        {
            // A non-event id raises UnsupportedOperationException here, not the
            // NoSuchElementException used when an event is missing.
            throw new UnsupportedOperationException("AndroidCalendar supports only Event subdirectories.");
        }

        // Matches rows of this calendar whose sync_data2 equals the string form of the requested
        // id and whose LAST_SYNCED is not 1, so every row carrying that event id comes back, not
        // just one. Frozen keeps the rows of the first iteration, so the emptiness check below and
        // the AndroidEvent read the same result.
        Frozen<CalendarContract.Events> entity = new Frozen<>(new QueryRowSet<>(new CalendarScoped(calendarRow, viewFactory.synced(Events::new)), EVENT_PROJECTION, new AllOf<>(new Not<>(new EqArg<>(CalendarContract.Events.LAST_SYNCED, 1)), new EqArg<>("sync_data2", id.toString()))));
        if (!entity.iterator().hasNext())
        {
            throw new NoSuchElementException(String.format("No event with the given ID %s found", id));
        }
        return (Directory<V>) new AndroidEvent(viewFactory, entity);
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        if (!Event.TYPE.equals(type))
        {
            // Non-event types yield an empty iterator here, unlike directory, which throws.
            return EmptyIterator.instance();
        }
        // Rows are sorted by SYNC_DATA2 because Clustered only merges adjacent rows. For example,
        // rows with SYNC_DATA2 a, a, b become two AndroidEvents, one of two rows and one of one
        // row. Rows lacking SYNC_DATA2 or _SYNC_ID are left out, so events that were never synced
        // do not appear.
        return new Mapped<>(
            events -> (Directory<V>) new AndroidEvent(viewFactory, events),
            new Clustered<>(
                new By<>(
                    snapshot -> snapshot.values().data(CalendarContract.Events.SYNC_DATA2, s -> s).value()
                ),
                new Frozen<>(
                    new QueryRowSet<>(
                        new Sorted<CalendarContract.Events>(
                            CalendarContract.Events.SYNC_DATA2,
                            new CalendarScoped(calendarRow, viewFactory.synced(Events::new))
                        ),
                        EVENT_PROJECTION,
                        new AllOf<>(new NotNull<>(CalendarContract.Events.SYNC_DATA2), new NotNull<>(CalendarContract.Events._SYNC_ID), new Not<>(new EqArg<>(CalendarContract.Events.LAST_SYNCED, 1)))
                    )
                )
            )
        ).iterator();
    }


    @Override
    public Iterator<Transaction<Calendar>> transactions(TreeTransformation<Calendar> transformation)
    {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    @Override
    public Id<Calendar> id()
    {
        // The id is the row's _SYNC_ID under Calendar.TYPE; AndroidCalendarChangeSet builds its id
        // the same way, so both name the same calendar.
        return new StringId<>(Calendar.TYPE, calendarRow.values().data(CalendarContract.Calendars._SYNC_ID, s -> s).value());
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException("Not implemented yet");
    }
}
