/*
 * Turns each calendar row returned by the query into that calendar's change-set operations and
 * chains them into one tree transformation for the calendar collection. treeTransformation queries
 * the calendars view through the sync decorator. It wraps each row snapshot in an
 * AndroidCalendarChangeSet that shares this object's queue and decorator. The resulting
 * ApplyChangeSetOperations are concatenated in the order the rows are returned.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.AndroidCalendarChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.calendarpal.views.Calendars;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.predicates.AnyOf;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterator.decorators.Mapped;

public final class AndroidCalendarCollectionChangeSet implements ChangeSet<CalendarCollection>
{
    /**
     * Passed unchanged to every per-calendar change set, so all calendars enqueue their provider
     * operations on one queue.
     */
    private final OperationsQueue queue;
    private final SyncDecorator syncDecorator;


    public AndroidCalendarCollectionChangeSet(OperationsQueue queue, SyncDecorator syncDecorator)
    {
        this.queue = queue;
        this.syncDecorator = syncDecorator;
    }


    @Override
    public Id<CalendarCollection> id()
    {
        return CalendarCollection.ID;
    }


    @Override
    public TreeTransformation<CalendarCollection> treeTransformation()
    {
        // Only _id and _sync_id are read, since the per-calendar change set builds its id from
        // _SYNC_ID and hands the row to CalendarScoped for its event queries.
        RowSet<CalendarContract.Calendars> calendars = new QueryRowSet<>(syncDecorator.synced(Calendars::new),
            new MultiProjection<>("_id", "_sync_id"),
            new AnyOf<>());

        return new TreeTransformation.DelegatingTreeTransformation<>(
            new Serialized<>(
                new Mapped<>(
                    snapshot ->
                    {
                        // Each calendar's change set is applied with the fixed version string
                        // "none", so no per-calendar version is read here.
                        return new ApplyChangeSetOperations<>(new AndroidCalendarChangeSet(queue, syncDecorator, snapshot), "none");
                    },
                    calendars.iterator()
                )
            ));
    }
}
