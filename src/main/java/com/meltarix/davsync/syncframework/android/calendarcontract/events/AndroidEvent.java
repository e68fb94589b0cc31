/*
 * Shows an event, backed by the row snapshots of its instances, as an Event directory whose only
 * children are instance directories. The version and id come from the sync_data1 and sync_data2
 * columns of the first snapshot, with an empty string when the column holds no value. Each call to
 * directories maps the snapshots to AndroidInstance objects that share this event's SyncDecorator.
 * The event holds no entities of its own: entities yields nothing and entity throws for every id.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidInstance;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterators.EmptyIterator;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidEvent implements Event
{
    private final SyncDecorator syncDecorator;
    /**
     * One snapshot per instance of the event; the first one also supplies the event-level version
     * and id. It is iterated again on each call to version, id or directories, so it has to allow
     * more than one pass.
     */
    private final Iterable<RowSnapshot<Events>> eventInstancesSnapshots;


    public AndroidEvent(SyncDecorator syncDecorator, Iterable<RowSnapshot<Events>> eventInstancesSnapshots)
    {
        this.syncDecorator = syncDecorator;
        this.eventInstancesSnapshots = eventInstancesSnapshots;
    }


    @Override
    public String version()
    {
        // Backed supplies "" only when the sync_data1 column is missing; it does not cover an
        // empty snapshot list, because First's value() is taken directly.
        return new Backed<>(
                new First<>(this.eventInstancesSnapshots).value().values().data("sync_data1", s -> s),
                "").value();
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        if (Instance.TYPE.equals(id.type())) {
            //TODO implement subtrees
        }
        return false;
    }


    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        // Always throws, in line with entities() yielding nothing for every type.
        throw new NoSuchElementException("Events don't have any entities.");
    }


    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        return EmptyIterator.instance();
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        // Only the instance type has child directories; any other type gets an empty iterator.
        if (Instance.TYPE.equals(type)) {
            // The cast through Iterator<?> is needed because the compiler cannot prove that V is
            // Instance; it holds only because of the TYPE check above. Each call builds a new
            // iterator over the snapshots.
            return (Iterator<? extends Directory<V>>) (Iterator<?>) new Mapped<>(eventSnapshot -> new AndroidInstance(this.syncDecorator, eventSnapshot),
                    this.eventInstancesSnapshots).iterator();
        }
        else {
            return EmptyIterator.instance();
        }
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        return null;
    }


    @Override
    public Iterator<Transaction<Event>> transactions(TreeTransformation<Event> transformation)
    {
        throw new UnsupportedOperationException("Not implemented yet.");
    }


    @Override
    public Id<Event> id()
    {
        // The id pairs the Event type with the first snapshot's sync_data2 value, or "" when that
        // column is empty, so an event row without that value gets an id with an empty name.
        return new StringId<>(TYPE,
                new Backed<>(
                        new First<>(this.eventInstancesSnapshots).value().values().data("sync_data2", s -> s),
                        "").value());
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    // Identity helpers, mapping a column value to itself.
    static String _lambda$version$0(String s)
    {
        return s;
    }

    static String _lambda$id$2(String s)
    {
        return s;
    }
}
