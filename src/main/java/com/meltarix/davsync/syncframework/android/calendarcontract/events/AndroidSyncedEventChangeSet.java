/*
 * Builds the change set for an event that has been synced before, deciding for each instance row
 * whether it is deleted, updated or created remotely. The rows are tested by a Switch in order: a
 * row whose DELETED flag is "1" becomes a deletion of that instance's subdirectory; a row that has
 * a _SYNC_ID becomes an update through AndroidSyncedInstanceChangeSet; any other row is created
 * through AndroidNewInstanceChangeSet. New rows get their assigned id written back on commit. The
 * event id is the first row's SYNC_DATA2 value, with no ".ics" suffix added.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidNewInstanceChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidSyncedInstanceChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Identified;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryTransformation;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.defaults.Switch;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidSyncedEventChangeSet implements ChangeSet<Event>
{
    private final OperationsQueue queue;
    private final SyncDecorator viewFactory;
    /**
     * Instance rows of the event; read once by id() and iterated again by treeTransformation().
     */
    private final Iterable<RowSnapshot<Events>> instanceRows;


    public AndroidSyncedEventChangeSet(OperationsQueue queue, SyncDecorator viewFactory, Iterable<RowSnapshot<Events>> instanceRows)
    {
        this.queue = queue;
        this.viewFactory = viewFactory;
        this.instanceRows = instanceRows;
    }


    @Override
    public Id<Event> id()
    {
        // Falls back to "" only when SYNC_DATA2 is missing from the first row, not when the row
        // list is empty.
        return new StringId<Event>(Event.TYPE, new Backed<>(
                new First<>(this.instanceRows).value().values().data(Events.SYNC_DATA2, s -> s),
                "").value());
    }


    @Override
    public TreeTransformation<Event> treeTransformation()
    {
        // Case order matters: a row that is both deleted and has a _SYNC_ID is deleted, never
        // updated. Example: DELETED "1" leads to a delete; "0" or a missing value counts as false
        // and falls through, after which a present _SYNC_ID means update and an absent one means
        // create. An update passes SYNC_DATA1, or "" when it is missing, as the version, while a
        // create passes "n/a". In the create case, the OnCommit callback queues a Put of
        // Identified(id) on that row only after the instance has been committed, so the new local
        // row records the id it was given.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                        new Mapped<RowSnapshot<Events>, TreeTransformation<? super Event>>(
                                new Switch<RowSnapshot<Events>, TreeTransformation<? super Event>>(
                                        // delete if the instance is marked as deleted
                                        new Case<>(rowSnapshot ->
                                                new Backed<>(rowSnapshot.values().data(Events.DELETED, "1"::equals), false).value(),
                                                rowSnapshot -> new DeleteSubDirectoryTransformation<>(new InstanceId(rowSnapshot))),
                                        // update, if the instance exists
                                        new Case<>(rowSnapshot ->
                                                rowSnapshot.values().data(Events._SYNC_ID, s -> s).isPresent(),
                                                rowSnapshot -> new ApplyChangeSetOperations<>(
                                                    new AndroidSyncedInstanceChangeSet(this.queue, this.viewFactory, rowSnapshot),
                                                    new Backed<>(rowSnapshot.values().data(Events.SYNC_DATA1, s -> s), "").value())),
                                        // create, if the instance is new
                                        new Default<>(rowSnapshot -> new ApplyChangeSetOperations<>(
                                                new AndroidNewInstanceChangeSet(this.queue, this.viewFactory, rowSnapshot),
                                                "n/a",
                                                // insert a mapping AFTER the change has been added to the queue
                                                new OnCommitCallback.OnCommit((id, version) -> this.queue.enqueue(new SingletonIterable<>(
                                                        new Put<>(rowSnapshot, new Identified(id)))))))),
                        this.instanceRows.iterator())));
    }

    // Identity helpers, mapping a column value to itself.
    static String _lambda$id$0(String s)
    {
        return s;
    }

    static String _lambda$null$3(String s)
    {
        return s;
    }

    static String _lambda$null$5(String s)
    {
        return s;
    }
}
