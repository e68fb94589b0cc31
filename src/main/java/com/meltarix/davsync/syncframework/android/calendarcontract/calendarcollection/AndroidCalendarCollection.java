/*
 * Presents the account's calendars in the calendar provider as a tree whose directories are
 * calendars. Calendars are keyed by their _SYNC_ID, and every query goes through the sync
 * decorator. Reads map provider rows to AndroidCalendar directories. Writes go through
 * transactions: each tree operation is applied to a CollectionEditor, which only hands out
 * AndroidCalendarEditor instances for calendar ids. Those editors queue provider operations on the
 * shared OperationsQueue. The collection itself holds no entities and no version.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection;

import android.accounts.Account;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.AndroidCalendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.android.calendarpal.views.Calendars;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.predicates.NotNull;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.iterators.EmptyIterator;
import org.dmfs.jems.iterator.decorators.Mapped;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The synced calendars of an account in the calendar provider.
 */
public final class AndroidCalendarCollection implements CalendarCollection
{
    /**
     * Columns read for every calendar row, shared with the calendar editor's package so rows
     * passed to AndroidCalendar carry the same data.
     */
    static final MultiProjection<CalendarContract.Calendars> CALENDAR_PROJECTION = new MultiProjection<>(CalendarContract.Calendars._ID,
            CalendarContract.Calendars._SYNC_ID, CalendarContract.Calendars.CAL_SYNC1, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.OWNER_ACCOUNT);

    private final SyncDecorator syncDecorator;
    private final OperationsQueue queue;
    private final Account account;

    public AndroidCalendarCollection(SyncDecorator syncDecorator, OperationsQueue queue, Account account)
    {
        this.syncDecorator = syncDecorator;
        this.queue = queue;
        this.account = account;
    }

    /**
     * Only rows with a _SYNC_ID count, because that column is the calendar's id here; rows are
     * copied into a list so callers can iterate after the query.
     */
    private List<RowSnapshot<CalendarContract.Calendars>> calendars()
    {
        List<RowSnapshot<CalendarContract.Calendars>> rows = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Calendars> row : new QueryRowSet<>(syncDecorator.synced(Calendars::new), CALENDAR_PROJECTION,
                new NotNull<>(CalendarContract.Calendars._SYNC_ID)))
        {
            rows.add(row);
        }
        return rows;
    }

    /**
     * Returns the first row whose _SYNC_ID equals the id's string form, or null when there is
     * none; the editor treats null as a calendar not inserted yet.
     */
    RowSnapshot<CalendarContract.Calendars> calendarRow(Id<?> id)
    {
        for (RowSnapshot<CalendarContract.Calendars> row : new QueryRowSet<>(syncDecorator.synced(Calendars::new), CALENDAR_PROJECTION,
                new EqArg<>(CalendarContract.Calendars._SYNC_ID, id.toString())))
        {
            return row;
        }
        return null;
    }

    @Override
    public String version()
    {
        return null;
    }

    @Override
    public <V> boolean contains(Id<V> id)
    {
        // Ids of any other type are rejected before any query is made.
        return Calendar.TYPE.equals(id.type()) && calendarRow(id) != null;
    }

    @Override
    public <V> Entity<V> entity(Id<V> id)
    {
        // Entity lookups always fail and entity listings are always empty, since calendars sit
        // directly below the collection.
        throw new NoSuchElementException("Calendar collections have no entities");
    }

    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        return EmptyIterator.instance();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> Directory<V> directory(Id<V> id)
    {
        // A null row means the id names no calendar of this account, which is reported as a
        // missing element rather than as an empty directory.
        RowSnapshot<CalendarContract.Calendars> row = calendarRow(id);
        if (row == null)
        {
            throw new NoSuchElementException(String.format("No calendar %s", id));
        }
        return (Directory<V>) new AndroidCalendar(syncDecorator, row);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        if (!Calendar.TYPE.equals(type))
        {
            return EmptyIterator.instance();
        }
        // Each row is wrapped as an AndroidCalendar lazily while the caller iterates; the double
        // cast only adapts the generic type, because the type check above already restricts this
        // to calendars.
        return new Mapped<>(row -> (Directory<V>) (Directory<?>) new AndroidCalendar(syncDecorator, row), calendars().iterator());
    }

    @Override
    public Iterator<Transaction<CalendarCollection>> transactions(TreeTransformation<CalendarCollection> transformation)
    {
        // Each tree operation becomes one transaction that, when run, applies the operation to a
        // fresh CollectionEditor; nothing happens until the transaction is executed.
        return new Mapped<>(operation -> () -> operation.apply(new CollectionEditor()), transformation);
    }

    @Override
    public Id<CalendarCollection> id()
    {
        return ID;
    }

    @Override
    public Iterator<Id<?>> iterator()
    {
        // Ids are collected eagerly from one query, so the returned iterator does not touch the
        // provider again.
        List<Id<?>> ids = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Calendars> row : calendars())
        {
            ids.add(new AndroidCalendar(syncDecorator, row).id());
        }
        return ids.iterator();
    }

    /**
     * Editor for the collection level: the only supported edit is descending into a calendar, and
     * every attempt to change the collection itself throws.
     */
    private final class CollectionEditor implements TreeEditor<CalendarCollection>
    {
        @Override
        public void delete()
        {
            throw new UnsupportedOperationException("Can't delete the calendar collection");
        }

        @Override
        public <V> void deleteEntity(Id<V> id)
        {
            throw new UnsupportedOperationException("Calendar collections have no entities");
        }

        @Override
        public void deleteEntity(HashId id)
        {
            throw new UnsupportedOperationException("Calendar collections have no entities");
        }

        @Override
        public <V> void putEntity(Entity<V> entity)
        {
            throw new UnsupportedOperationException("Calendar collections have no entities");
        }

        @SuppressWarnings("unchecked")
        @Override
        public <V> TreeEditor<V> subtreeEditor(Id<V> id)
        {
            // Only calendar ids are accepted, so the cast below to Id of Calendar holds.
            if (!Calendar.TYPE.equals(id.type()))
            {
                throw new IllegalArgumentException(String.format("Calendar collections don't contain %s", id));
            }
            // The current row, or null when the calendar doesn't exist yet, tells the calendar
            // editor whether to insert or update.
            return (TreeEditor<V>) new AndroidCalendarEditor(syncDecorator, queue, account, (Id<Calendar>) id, calendarRow(id));
        }

        @Override
        public void commit(String version, OnCommitCallback<CalendarCollection> callback) throws EditorException, RemoteException, OperationApplicationException
        {
            // the calendar collection has no version of its own
        }
    }
}
