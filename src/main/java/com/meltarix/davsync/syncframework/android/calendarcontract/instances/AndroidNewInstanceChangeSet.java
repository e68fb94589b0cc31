/*
 * Builds the tree transformation for a calendar instance row that has no sync state yet, so the
 * instance and its child rows are all described as new. The instance's own entities, metadata
 * included, go out as one composite put operation. The reminder and attendee subtrees follow, each
 * produced by a new-row change set over the instance's child rows. Each subtree carries an
 * OnCommit callback that queues a Put on the shared operations queue, writing that subtree's state
 * row data back onto the same instance row.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.AndroidNewAlarmChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata.ReminderStateRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets.ReminderRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.AndroidNewAttendeesChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata.AttendeeStateRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets.AttendeesRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.ClassificationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.FreeBusyEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.InstantEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.LocationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.MetaDataEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.SchedulingEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.StatusEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.SubjectEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompositeOperation;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;

/**
 * The ChangeSet of an instance row that has not been synced yet.
 *
 */
public final class AndroidNewInstanceChangeSet implements ChangeSet<Instance> {

    /**
     * Shared queue that the two commit callbacks add their Put operations to; the change set
     * itself never writes directly.
     */
    private final OperationsQueue queue;
    /**
     * Used only to build the reminder and attendee row sets of this instance.
     */
    private final SyncDecorator viewFactory;
    /**
     * The instance row serves as the id source, the source of every entity, the parent of both
     * child row sets and the target of both state Puts.
     */
    private final RowSnapshot<CalendarContract.Events> instanceRow;

    public AndroidNewInstanceChangeSet(
            final OperationsQueue queue,
            final SyncDecorator viewFactory,
            final RowSnapshot<CalendarContract.Events> instanceRow) {

        this.queue = queue;
        this.viewFactory = viewFactory;
        this.instanceRow = instanceRow;
    }

    @Override
    public Id<Instance> id() {
        // The id comes from the same row snapshot the Puts later update, so the transformation and
        // its write-backs refer to one row.
        return new InstanceId(instanceRow);
    }

    /**
     * A fresh transformation and fresh child row sets are built on each call; nothing is cached in
     * fields.
     */
    @Override
    public TreeTransformation<Instance> treeTransformation() {

        // Each child row set is wrapped in Frozen and kept in a local so the child change set and
        // its commit callback share one object; the state row data put on commit is built from the
        // rows the change set used rather than from a new query.
        RowSet reminderRows = new Frozen<>(new ReminderRowSet(viewFactory, instanceRow));
        RowSet attendeeRows = new Frozen<>(new AttendeesRowSet(viewFactory, instanceRow));

        // Delegates run in this order: one composite operation putting eight instance entities,
        // starting with MetaDataEntity, which the synced variant leaves out; then the reminder
        // subtree; then the attendee subtree. Both callbacks ignore their two arguments and each
        // enqueues a single Put of its state row data.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                        new SingletonIterator<>(
                                new CompositeOperation<>(
                                        new PutEntityOperation(new MetaDataEntity(instanceRow)),
                                        new PutEntityOperation(new StatusEntity(instanceRow)),
                                        new PutEntityOperation(new SubjectEntity(instanceRow)),
                                        new PutEntityOperation(new LocationEntity(instanceRow)),
                                        new PutEntityOperation(new InstantEntity(instanceRow)),
                                        new PutEntityOperation(new FreeBusyEntity(instanceRow)),
                                        new PutEntityOperation(new ClassificationEntity(instanceRow)),
                                        new PutEntityOperation(new SchedulingEntity(instanceRow))
                                )
                        )
                ),
                new ApplyChangeSetOperations(
                        new AndroidNewAlarmChangeSet(
                                reminderRows
                        ),
                        "n/a",
                        new OnCommitCallback.OnCommit((btoId, dataToApply1) ->
                                queue.enqueue(new SingletonIterable<>(new Put<>(instanceRow, new ReminderStateRowData(reminderRows))))
                        )
                ),
                new ApplyChangeSetOperations(
                        new AndroidNewAttendeesChangeSet(
                                attendeeRows
                        ),
                        "n/a",
                        new OnCommitCallback.OnCommit((btoId, dataToApply1) ->
                                queue.enqueue(new SingletonIterable<>(new Put<>(instanceRow, new AttendeeStateRowData(attendeeRows))))
                        )
                )
        );
    }
}
