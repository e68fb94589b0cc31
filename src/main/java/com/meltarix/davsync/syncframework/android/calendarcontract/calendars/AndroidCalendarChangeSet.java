/*
 * Collects the local changes of one calendar's events and turns them into a tree transformation
 * whose commit callbacks record the outcome in the provider. Changed event rows are split into
 * three kinds of group. The first is deleted master events together with all their exceptions; the
 * second is dirty or deleted rows that already carry an event id in SYNC_DATA2; the third is rows
 * without one, which are new. Each group becomes its own sub-transformation, and its commit
 * callback enqueues provider operations on the shared queue that either write the returned id and
 * meta back to the rows or delete them. New groups are chained first, then synced groups, then
 * deleted ones.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidNewEventChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidSyncedEventChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.projections.FullEventProjection;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.BulkDelete;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryTransformation;
import com.meltarix.davsync.syncframework.defaults.IsDeleted;
import com.meltarix.davsync.syncframework.defaults.IsDirty;
import com.meltarix.davsync.syncframework.defaults.PutEventMeta;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.defaults.Switch;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.calendarpal.views.CalendarScoped;
import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.batches.Yieldable;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.AnyOf;
import org.dmfs.android.contentpal.predicates.In;
import org.dmfs.android.contentpal.predicates.IsNull;
import org.dmfs.android.contentpal.predicates.Not;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.views.Sorted;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.decorators.Clustered;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.adapters.FirstPresent;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidCalendarChangeSet implements ChangeSet<Calendar>
{

    /**
     * Holds only the columns the deletion path reads: _ID for the exception lookup and the
     * exclusion below, DELETED, SYNC_DATA2 for grouping and the event id, and SYNC_DATA1.
     */
    private static final Projection<CalendarContract.Events> DELETED_EVENT_PROJECTION = new MultiProjection<>(CalendarContract.Events._ID, CalendarContract.Events.DELETED, CalendarContract.Events.SYNC_DATA2, CalendarContract.Events.SYNC_DATA1);

    /**
     * Receives every provider operation enqueued by the commit callbacks below, and is passed to
     * the child change sets.
     */
    private final OperationsQueue queue;

    /**
     * Its synced events view is the base of every event query here, and it is handed to the child
     * change sets.
     */
    private final SyncDecorator viewFactory;

    /**
     * Limits every event query to this calendar through CalendarScoped and supplies the change
     * set's id.
     */
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;


    public AndroidCalendarChangeSet(OperationsQueue queue, SyncDecorator viewFactory, RowSnapshot<CalendarContract.Calendars> calendarRow)
    {
        this.queue = queue;
        this.viewFactory = viewFactory;
        this.calendarRow = calendarRow;
    }


    @Override
    public Id<Calendar> id()
    {
        // Built the same way as AndroidCalendar.id, from _SYNC_ID under Calendar.TYPE.
        return new StringId<>(Calendar.TYPE, calendarRow.values().data(CalendarContract.Calendars._SYNC_ID, s -> s).value());
    }


    @Override
    public TreeTransformation<Calendar> treeTransformation()
    {
        // Sorting by SYNC_DATA2 is required by every Clustered grouping below, which groups
        // adjacent rows only; rows without one follow their master's _ID, the master first.
        View<CalendarContract.Events> eventsView = new Sorted<>(
            CalendarContract.Events.SYNC_DATA2 + ", COALESCE(" + CalendarContract.Events.ORIGINAL_ID + ", " + CalendarContract.Events._ID + "), " + CalendarContract.Events.ORIGINAL_ID,
            new CalendarScoped(calendarRow, viewFactory.synced(Events::new))
        );

        // Groups deleted master rows by event id; because the view sorts by SYNC_DATA2 first,
        // masters with the same id are adjacent and land in one group.
        Iterable<Iterable<RowSnapshot<CalendarContract.Events>>> deleted = new Clustered<>(
            new By<>((Function<RowSnapshot<CalendarContract.Events>, String>) entity -> entity.values().data(CalendarContract.Events.SYNC_DATA2, s -> s).value()),
            new Frozen<>(
                new QueryRowSet<>(
                    eventsView,
                    DELETED_EVENT_PROJECTION,
                    // only deleted master events, their exceptions are added below
                    new AllOf<>(
                        new IsNull<>(CalendarContract.Events.ORIGINAL_ID),
                        new IsDeleted()
                    )
                )
            )
        );

        // Each group becomes its first master followed by every row whose ORIGINAL_ID is the _ID
        // of a master in the group, whatever that row's own state is. For example, master _ID 5
        // with SYNC_DATA2 "e1" and exceptions 6 and 7 with ORIGINAL_ID 5 give the group [5, 6, 7],
        // which is handled as one deleted event.
        Iterable<Iterable<RowSnapshot<CalendarContract.Events>>> deletedExceptions = new Mapped<>(
            g ->
                new Joined<>(
                    new SingletonIterable<>(new First<>(g).value()),
                    new Frozen<>(
                        new QueryRowSet<>(
                            eventsView,
                            DELETED_EVENT_PROJECTION,
                            new In<>(CalendarContract.Events.ORIGINAL_ID, new Mapped<>(r -> r.values().data(CalendarContract.Events._ID, s -> s).value(), g))
                        )
                    )
                ),
            deleted
        );

        // Takes every dirty or deleted row not already claimed by a deleted-event group; excluding
        // those _IDs keeps an exception of a deleted master from also being sent as an update.
        // Frozen lets the two sieves below split one query result.
        Frozen<CalendarContract.Events> changedEntities =
            new Frozen<>(
                new QueryRowSet<>(
                    eventsView,
                    new FullEventProjection(),
                    new AllOf<>(
                        new Not<>(
                            new In<>(
                                CalendarContract.Events._ID,
                                new Mapped<>(
                                    r -> r.values().data(CalendarContract.Events._ID, s -> s).value(),
                                    new Joined<>(deletedExceptions)
                                )
                            )
                        ),
                        new AnyOf<>(
                            new IsDirty(),
                            new IsDeleted()
                        )
                    )
                )
            );

        // Takes the changed rows that have an event id and groups them by it, so a changed master
        // and its changed exceptions are applied as one synced event.
        Iterable<Iterable<RowSnapshot<CalendarContract.Events>>> synced = new Clustered<>(
            new By<>(
                (Function<RowSnapshot<CalendarContract.Events>, String>) entity -> entity.values().data(CalendarContract.Events.SYNC_DATA2, s -> s).value()
            ),
            new Sieved<>(
                entity -> entity.values().data(CalendarContract.Events.SYNC_DATA2, s -> s).isPresent(),
                changedEntities
            )
        );

        // Changed rows without an event id, grouped by ORIGINAL_ID or, for a master, its own _ID,
        // so a new master and its exceptions form one group; the view's sorting puts them next to
        // each other.
        Iterable<Iterable<RowSnapshot<CalendarContract.Events>>> newEntities = new Clustered<>(
            new By<>(
                (Function<RowSnapshot<CalendarContract.Events>, String>) event -> new FirstPresent<>(
                    event.values().data(CalendarContract.Events.ORIGINAL_ID, s -> s),
                    event.values().data(CalendarContract.Events._ID, s -> s)
                ). value()
            ),
            new Sieved<>(
                entity -> !entity.values().data(CalendarContract.Events.SYNC_DATA2, s -> s).isPresent(),
                changedEntities
            )
        );

        // New groups are applied with version "n/a", and on commit every row of the group gets the
        // returned id and meta in one Yieldable batch, so exceptions receive the same id as their
        // master. Synced groups use the first row's SYNC_DATA1 as version, which is the master's
        // when the master itself changed. Deleted groups become DeleteSubDirectoryTransformations
        // whose commit removes the master and its exceptions with one BulkDelete.
        return new TreeTransformation.DelegatingTreeTransformation<>(
            new Serialized<>(
                new Serialized<>(
                    new org.dmfs.jems.iterator.decorators.Mapped<>(
                        group ->
                            new ApplyChangeSetOperations<>(
                                new AndroidNewEventChangeSet(queue, viewFactory, group),
                                "n/a",
                                new OnCommitCallback.OnCommit(
                                    (id, meta) ->
                                        queue.enqueue(
                                            new Yieldable<>(
                                                new Mapped<>(
                                                    r -> new PutEventMeta(r, id, meta),
                                                    group
                                                )
                                            )
                                        )
                                )
                            ),
                        newEntities.iterator()
                    ),
                    new org.dmfs.jems.iterator.decorators.Mapped<>(
                        group ->
                            new ApplyChangeSetOperations<>(
                                new AndroidSyncedEventChangeSet(queue, viewFactory, group),
                                new First<>(group).value().values().data(CalendarContract.Events.SYNC_DATA1, s -> s).value(),
                                new OnCommitCallback.OnCommit(
                                    (id, meta) ->
                                    {
                                        // Each row is handled on its own. A row whose DELETED
                                        // equals "1" is removed from the provider. Any other row,
                                        // including one where DELETED is absent (Backed gives
                                        // false), gets the returned id and meta, with meta wrapped
                                        // in NullSafe so a null becomes an absent value. For
                                        // example, a group of a dirty master and a deleted
                                        // exception ends as a meta update of the master and a
                                        // Delete of the exception.
                                        queue.enqueue(
                                            new Mapped<>(
                                                new Switch<>(
                                                    new Case<>(
                                                        entity -> new Backed<>(
                                                            entity.values().data(CalendarContract.Events.DELETED, "1"::equals),
                                                            false
                                                        ).value(),
                                                        Delete::new
                                                    ),
                                                    new Default<>(
                                                        r -> new PutEventMeta(r, id, new NullSafe<>(meta))
                                                    )
                                                ),
                                            group)
                                        );
                                    }
                                )
                            ),
                        synced.iterator()
                    )
                ),
                new org.dmfs.jems.iterator.decorators.Mapped<>(
                    deletedEntities ->
                        new DeleteSubDirectoryTransformation<>(
                            new StringId<>(
                                Event.TYPE,
                                // the group starts with the deleted master event, which carries the event id
                             new First<>(new Mapped<>(e -> e.values().data(CalendarContract.Events.SYNC_DATA2, s -> s).value(), deletedEntities)).value()
                            ),
                            new OnCommitCallback.OnCommit((id, meta) -> queue.enqueue(new BulkDelete(deletedEntities)))
                        ),
                    deletedExceptions.iterator()
                )
            )
        );
    }
}
