/*
 * Presents the reminder rows of one event as a read-only Alarms directory of AlarmData entities.
 * Every lookup, containment check and iteration walks the row set again through alarms(), so each
 * answer reflects the rows as they are at that call. There are no sub-directories and no version,
 * and transactions are refused.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.AndroidRowAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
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
 * The alarms of an event row.
 */
public final class AndroidAlarmDirectory implements Alarms
{
    private final RowSet<CalendarContract.Reminders> reminders;

    @SuppressWarnings("unchecked")
    public AndroidAlarmDirectory(RowSet reminders)
    {
        this.reminders = reminders;
    }

    /**
     * Wraps each row in AndroidRowAlarmData, in row-set order. Nothing is cached, so every call
     * reads the row set anew.
     */
    private List<AlarmData> alarms()
    {
        List<AlarmData> alarms = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Reminders> row : reminders)
        {
            alarms.add(new AndroidRowAlarmData(row));
        }
        return alarms;
    }

    @Override
    public String version()
    {
        return null;
    }

    /**
     * A linear scan comparing ids. If several alarms share an id, contains matches any of them and
     * entity returns the first.
     */
    @Override
    public <V> boolean contains(Id<V> id)
    {
        for (AlarmData alarm : alarms())
        {
            if (alarm.id().equals(id))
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
        for (AlarmData alarm : alarms())
        {
            if (alarm.id().equals(id))
            {
                return (Entity<V>) alarm;
            }
        }
        throw new NoSuchElementException(String.format("No alarm %s", id));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        // Only AlarmData.TYPE yields alarms; any other type gets an empty iterator. The double
        // cast lets the AlarmData iterator pass as the requested generic type.
        return AlarmData.TYPE.equals(type) ? (Iterator<? extends Entity<V>>) (Iterator<?>) alarms().iterator() : EmptyIterator.instance();
    }

    @Override
    public <V> Directory<V> directory(Id<V> id)
    {
        throw new NoSuchElementException("Alarms have no sub-directories");
    }

    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        return EmptyIterator.instance();
    }

    @Override
    public Iterator<Transaction<Alarms>> transactions(TreeTransformation<Alarms> transformation)
    {
        // Always throws, so no transaction can be obtained from this directory.
        throw new UnsupportedOperationException("Alarms are edited through their instance");
    }

    @Override
    public Id<Alarms> id()
    {
        return ID;
    }

    @Override
    public Iterator<Id<?>> iterator()
    {
        // Ids are gathered into a new list from a fresh read, so removing through the returned
        // iterator does not touch the rows.
        List<Id<?>> ids = new ArrayList<>();
        for (AlarmData alarm : alarms())
        {
            ids.add(alarm.id());
        }
        return ids.iterator();
    }
}
