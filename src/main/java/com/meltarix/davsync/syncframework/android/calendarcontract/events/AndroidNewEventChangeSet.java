/*
 * Describes a locally created event that has no remote counterpart yet as a ChangeSet whose
 * transformation creates one remote instance per local instance row. The event id is the first
 * row's uid2445 value with ".ics" appended. Each instance row becomes an ApplyChangeSetOperations
 * over an AndroidNewInstanceChangeSet with version "*". Its commit callback queues a Put that
 * writes the assigned id back onto that same local row.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidNewInstanceChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Identified;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidNewEventChangeSet implements ChangeSet<Event>
{
    private final OperationsQueue queue;
    private final SyncDecorator viewFactory;
    /**
     * Rows of the event's instances; id() reads the first row, and treeTransformation() takes a
     * fresh iterator over all of them.
     */
    private final Iterable<RowSnapshot<Events>> instanceRows;


    public AndroidNewEventChangeSet(OperationsQueue queue, SyncDecorator viewFactory, Iterable<RowSnapshot<Events>> instanceRows)
    {
        this.queue = queue;
        this.viewFactory = viewFactory;
        this.instanceRows = instanceRows;
    }


    /**
     * Example: a first row with uid2445 "abc" gives the id "abc.ics"; a row without that column
     * gives ".ics", and an empty row list is not covered by the fallback.
     */
    @Override
    public Id<Event> id()
    {
        // get the UID from the first instance row, add a .ics extension
        return new StringId<Event>(Event.TYPE, new Backed<>(
                new First<>(this.instanceRows).value().values().data("uid2445", s -> s),
                "").value() + ".ics");
    }


    @Override
    public TreeTransformation<Event> treeTransformation()
    {
        // Mapped turns each row into a per-instance transformation as it is reached, and
        // Serialized runs those in row order within a single delegating transformation. The Put
        // inside the callback targets the instance's own row snapshot, so the local row is tagged
        // with its id only once that instance has been committed.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                    new Mapped<RowSnapshot<Events>, ApplyChangeSetOperations>(
                            instance -> new ApplyChangeSetOperations<>(
                                    new AndroidNewInstanceChangeSet(this.queue, this.viewFactory, instance),
                                    "*",
                                    // insert a mapping AFTER the change has been added to the queue
                                    new OnCommitCallback.OnCommit((id, version) -> this.queue.enqueue(new Seq<Put>(
                                            new Put<>(instance, new Identified(id)))))),
                        this.instanceRows.iterator())));
    }

    // Identity helper, mapping a column value to itself.
    static String _lambda$id$0(String s)
    {
        return s;
    }
}
