/*
 * Presents the attendee rows of one event as a read-only Attendees directory of AttendeeData
 * entities. Every lookup, containment check and iteration rewraps the rows through attendees(), so
 * each call reads the row set anew and nothing is cached. There are no sub-directories and no
 * version, and transactions are refused.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AndroidRowAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterators.EmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The attendees of an event row.
 */
public final class AndroidAttendeeDirectory implements Attendees
{
    private final RowSet<CalendarContract.Attendees> rows;

    @SuppressWarnings("unchecked")
    public AndroidAttendeeDirectory(RowSet rows)
    {
        this.rows = rows;
    }

    /**
     * Wraps each row in AndroidRowAttendeeData, in row-set order; the list is rebuilt on every
     * call.
     */
    private List<AttendeeData> attendees()
    {
        List<AttendeeData> attendees = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Attendees> row : rows)
        {
            attendees.add(new AndroidRowAttendeeData(row));
        }
        return attendees;
    }

    @Override
    public String version()
    {
        return null;
    }

    /**
     * A linear scan comparing ids. If several attendees share an id, contains matches any of them
     * and entity returns the first.
     */
    @Override
    public <V> boolean contains(Id<V> id)
    {
        for (AttendeeData attendee : attendees())
        {
            if (attendee.id().equals(id))
            {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> Entity<V> entity(Id<V> id)
    {
        for (AttendeeData attendee : attendees())
        {
            if (attendee.id().equals(id))
            {
                return (Entity<V>) attendee;
            }
        }
        // An unknown id throws instead of returning null; callers can check contains first.
        throw new NoSuchElementException(String.format("No attendee %s", id));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        // Only AttendeeData.TYPE yields attendees; any other type gets an empty iterator. The
        // double cast lets the AttendeeData iterator pass as the requested generic type.
        return AttendeeData.TYPE.equals(type) ? (Iterator<? extends Entity<V>>) (Iterator<?>) attendees().iterator() : EmptyIterator.instance();
    }

    @Override
    public <V> Directory<V> directory(Id<V> id)
    {
        throw new NoSuchElementException("Attendees have no sub-directories");
    }

    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        return EmptyIterator.instance();
    }

    @Override
    public Iterator<Transaction<Attendees>> transactions(TreeTransformation<Attendees> transformation)
    {
        // Always throws, so no transaction can be obtained from this directory.
        throw new UnsupportedOperationException("Attendees are edited through their instance");
    }

    @Override
    public Id<Attendees> id()
    {
        return ID;
    }

    @Override
    public Iterator<Id<?>> iterator()
    {
        // Ids are gathered into a new list from a fresh read, so removing through the returned
        // iterator does not touch the rows.
        List<Id<?>> ids = new ArrayList<>();
        for (AttendeeData attendee : attendees())
        {
            ids.add(attendee.id());
        }
        return ids.iterator();
    }
}
