/*
 * Edits an event that already exists in the calendar provider, queuing all row operations on a
 * shared OperationsQueue instead of running them directly. Instance subtree editors are created on
 * demand and cached by id, so asking twice for the same instance returns the same editor with its
 * pending changes. For an instance id, the synced Events view is queried for a row whose _SYNC_ID
 * equals the id's string form. A match gives an AndroidExistingInstanceEditor; otherwise an
 * AndroidNewInstanceEditor is built over a virtual row in the calendar of calendarsRowSnapshot.
 * delete() only sets a flag, and the row delete is queued in commit(), so delete() must come
 * before commit() to have any effect.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidExistingInstanceEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidNewInstanceEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.HashMap;
import java.util.Map;

import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.rowsnapshots.VirtualRowSnapshot;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.jems.iterable.decorators.Frozen;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.predicate.Predicate;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidExistingEventEditor implements TreeEditor<Event>
{
    private final RowSnapshot<CalendarContract.Events> eventRowSnapshot;
    /**
     * The calendar that a newly created instance row is placed in.
     */
    private final RowSnapshot<CalendarContract.Calendars> calendarsRowSnapshot;
    private final SyncDecorator syncDecorator;
    /**
     * Shared with every instance editor this class creates, so their operations and the event
     * delete all land on the same queue.
     */
    private final OperationsQueue queue;
    /**
     * Cache of instance editors by path; lookups depend on the Id type's equals and hashCode.
     */
    private final Map<Id<?>, TreeEditor<?>> instances = new HashMap<>();
    /**
     * Set by delete() and read only in commit().
     */
    private boolean deleted;
    /**
     * Handed unchanged to each instance editor this class creates.
     */
    private final Predicate<String> isUserAddress;


    public AndroidExistingEventEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> eventRowSnapshot, RowSnapshot<CalendarContract.Calendars> calendarsRowSnapshot, OperationsQueue queue, Predicate<String> isUserAddress)
    {
        //TODO what to do with newly added expanded entities? Do we have to move the instance to the end of the queue?
        this.syncDecorator = syncDecorator;
        this.eventRowSnapshot = eventRowSnapshot;
        this.calendarsRowSnapshot = calendarsRowSnapshot;
        this.queue = queue;
        this.isUserAddress = isUserAddress;
    }


    public Id<Event> id()
    {
        // Reads SYNC_DATA2 with no empty-string fallback, unlike the change set classes, so the
        // value must be present in the row.
        return new StringId<Event>(Event.TYPE, this.eventRowSnapshot.values().data(CalendarContract.Events.SYNC_DATA2, s -> s).value());
    }


    @Override
    public void delete()
    {
        // Nothing is queued yet; the Delete is only enqueued when commit() runs.
        this.deleted = true;
    }


    @Override
    public <V> void deleteEntity(Id<V> path)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public void deleteEntity(HashId hash)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> path) throws OutOfSyncException
    {
        // Returning the cached editor keeps earlier edits to the same instance instead of starting
        // over from a fresh query.
        if (this.instances.containsKey(path)) {
            //noinspection unchecked
            return (TreeEditor<V>) instances.get(path);
        }

        TreeEditor<V> instance;
        // Only instance ids are supported; any other type reaches the exception below.
        if (Instance.TYPE.equals(path.type())) {
            // the existing record, if there is one
            Optional<TreeEditor<Instance>> existing = new Mapped<RowSnapshot<CalendarContract.Events>, TreeEditor<Instance>>(
                    instanceSnapShot -> new AndroidExistingInstanceEditor(this.syncDecorator, instanceSnapShot, this.queue, (Id<Instance>) path, this.isUserAddress),
                    //TODO create the query snapshot before calling the treeEditor method
                    new First<>(new Frozen<>(new QueryRowSet<>(
                            this.syncDecorator.synced(Events::new),
                            new MultiProjection<>(),
                            new AllOf<>(
                                    new EqArg<>(CalendarContract.Events._SYNC_ID, path.toString()))))));
            // Backed uses the existing-row editor when the _SYNC_ID query found a row. Only
            // otherwise does it call the supplier, so a new instance editor and its virtual row
            // are built only when no row matches. The new editor is given this event's id so that
            // the instance can be linked to it.
            instance = (TreeEditor<V>) new Backed<TreeEditor<Instance>>(
                    existing,
                    // or a new record otherwise
                    () -> new AndroidNewInstanceEditor(this.syncDecorator,
                            new VirtualRowSnapshot<>(this.syncDecorator.synced(new org.dmfs.android.calendarpal.tables.Events())),
                            this.queue, this.id(), (Id<Instance>) path, this.isUserAddress, this.calendarsRowSnapshot)).value();
            // Caching here is what makes a second call for the same path skip the query.
            this.instances.put(path, instance);
            return instance;
        }
        else {
            throw new UnsupportedOperationException("Events only support instances");
        }
    }


    @Override
    public void commit(String version, OnCommitCallback<Event> onCommitCallback)
            throws EditorException, RemoteException, OperationApplicationException
    {
        if (this.deleted) {
            // Queues a Delete of the event's own row; it runs only when the queue is executed.
            this.queue.enqueue(new SingletonIterable<>(new Delete<>(this.eventRowSnapshot)));
        }

        // A null callback is allowed and simply skipped.
        if (onCommitCallback != null) {
            // The callback gets this event's id and the given version whether or not the event was
            // marked deleted.
            onCommitCallback.onCommit(id(), version);
        }

        //TODO call onCommit for instances
    }

    // Identity helper, mapping a column value to itself.
    static String _lambda$id$0(String s)
    {
        return s;
    }
}
