/*
 * Acts as the write-only root of a CalDAV calendar home. transactions turns each tree operation
 * into a transaction that applies it to a fresh editor, whose only use is handing out
 * CalDavCalendarEditor instances for calendar ids and whose commit flushes the writes queued on
 * the shared backend.
 */
package com.meltarix.davsync.syncframework.caldav.calendarcollection;

import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendars.CalDavCalendarEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.iterator.decorators.Mapped;

import java.util.Iterator;

/**
 * The calendars of a CalDAV calendar home. It's a write target only: reads throw UnsupportedOperationException.
 */
public final class CalDavCalendarCollection implements CalendarCollection
{
    private final DavBackend backend;

    public CalDavCalendarCollection(DavBackend backend)
    {
        this.backend = backend;
    }

    @Override
    public String version()
    {
        // No version is tracked for the calendar home.
        return null;
    }

    @Override
    public <V> boolean contains(Id<V> id)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public <V> Entity<V> entity(Id<V> id)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public <V> Directory<V> directory(Id<V> id)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<Transaction<CalendarCollection>> transactions(TreeTransformation<CalendarCollection> transformation)
    {
        // Mapped is lazy, so each transaction is created as the iterator advances, and its
        // operation is applied only when the transaction runs, each time with a new anonymous
        // editor.
        return new Mapped<>(operation -> () -> operation.apply(new TreeEditor<CalendarCollection>()
        {
            @Override
            public void delete()
            {
                throw new UnsupportedOperationException("Can't delete the calendar home");
            }

            @Override
            public <V> void deleteEntity(Id<V> id)
            {
                throw new UnsupportedOperationException("Calendar homes have no entities");
            }

            @Override
            public void deleteEntity(HashId id)
            {
                throw new UnsupportedOperationException("Calendar homes have no entities");
            }

            @Override
            public <V> void putEntity(Entity<V> entity)
            {
                throw new UnsupportedOperationException("Calendar homes have no entities");
            }

            @SuppressWarnings("unchecked")
            @Override
            public <V> TreeEditor<V> subtreeEditor(Id<V> id)
            {
                // Only Calendar ids open a sub-editor; every calendar editor shares the backend,
                // so their writes all wait for the same flush.
                if (!Calendar.TYPE.equals(id.type()))
                {
                    throw new IllegalArgumentException(String.format("Calendar homes don't contain %s", id));
                }
                return new CalDavCalendarEditor<>(backend, id);
            }

            @Override
            public void commit(String version, OnCommitCallback<CalendarCollection> callback)
            {
                // Flushing sends every write queued on the shared backend, not only the ones made
                // through this editor.
                backend.flush();
            }
        }), transformation);
    }

    @Override
    public Id<CalendarCollection> id()
    {
        return ID;
    }

    @Override
    public Iterator<Id<?>> iterator()
    {
        // Iterating the collection's ids is unsupported, like the other reads.
        throw new UnsupportedOperationException();
    }
}
