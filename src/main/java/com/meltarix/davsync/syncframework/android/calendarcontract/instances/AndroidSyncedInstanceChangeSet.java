/*
 * Builds the tree transformation for a calendar instance row that was synced before. The
 * instance's entities, without the metadata entity, go out as one composite put operation. The
 * reminder and attendee subtrees follow, produced by the synced change sets, which also receive
 * the string values read from the row's SYNC_DATA3 and SYNC_DATA4 columns. Each subtree's OnCommit
 * callback queues a Put on the shared operations queue that writes reminder or attendee state row
 * data onto the same instance row.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.AndroidSyncedAlarmChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata.ReminderStateRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets.ReminderRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.AndroidSyncedAttendeesChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata.AttendeeStateRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets.AttendeesRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.ClassificationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.FreeBusyEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.InstantEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.LocationEntity;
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
import org.dmfs.jems.single.combined.Backed;

/**
 * The ChangeSet for a resource that is already synced.
 *
 */
public final class AndroidSyncedInstanceChangeSet implements ChangeSet<Instance> {

    /**
     * Collects the Put operations created by the two commit callbacks; the change set adds to it
     * and does not write rows itself.
     */
    private final OperationsQueue queue;
    /**
     * Only used to build the reminder and attendee row sets of this instance.
     */
    private final SyncDecorator viewFactory;
    /**
     * One snapshot feeds the id, every entity, both child row sets, both column reads and both Put
     * targets.
     */
    private final RowSnapshot<CalendarContract.Events> instanceRow;

    public AndroidSyncedInstanceChangeSet(
            final OperationsQueue queue,
            final SyncDecorator viewFactory,
            final RowSnapshot<CalendarContract.Events> instanceRow) {

        this.queue = queue;
        this.viewFactory = viewFactory;
        this.instanceRow = instanceRow;
    }

    @Override
    public Id<Instance> id() {
        // The id is derived from the same snapshot that the commit Puts target.
        return new InstanceId(instanceRow);
    }

    /**
     * The tree is built anew on every call, including new child row sets and new reads of the two
     * sync columns.
     */
    @Override
    public TreeTransformation<Instance> treeTransformation() {

        // Frozen row sets are held in locals so the same object is read by the child change set
        // and by its commit callback; the written state therefore reflects the rows the change set
        // saw, not a later query.
        RowSet reminderRows = new Frozen<>(new ReminderRowSet(viewFactory, instanceRow));
        RowSet attendeeRows = new Frozen<>(new AttendeesRowSet(viewFactory, instanceRow));

        // Delegate order is: one composite of seven entity puts with no MetaDataEntity, then
        // reminders, then attendees. Backed supplies an empty string when a sync column has no
        // value, so the synced change sets always receive a non-null string. For example, a row
        // with SYNC_DATA3 set and SYNC_DATA4 null passes its stored text to the alarm set and ""
        // to the attendee set. Both callbacks ignore their arguments and enqueue one Put each.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                        new SingletonIterator<>(
                                new CompositeOperation<>(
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
                        new AndroidSyncedAlarmChangeSet(
                                reminderRows,
                                new Backed<>(
                                        instanceRow.values()
                                                .data(CalendarContract.Events.SYNC_DATA3, s -> s), ""
                                ).value()
                        ),
                        "n/a",
                        new OnCommitCallback.OnCommit((btoId, dataToApply1) ->
                                queue.enqueue(new SingletonIterable<>(new Put<>(instanceRow, new ReminderStateRowData(reminderRows))))
                        )
                ),
                new ApplyChangeSetOperations(
                        new AndroidSyncedAttendeesChangeSet(
                                attendeeRows,
                                new Backed<>(
                                        instanceRow.values()
                                                .data(CalendarContract.Events.SYNC_DATA4, s -> s), ""
                                ).value()),
                        "n/a",
                        new OnCommitCallback.OnCommit((btoId, dataToApply1) ->
                                queue.enqueue(new SingletonIterable<>(new Put<>(instanceRow, new AttendeeStateRowData(attendeeRows))))
                        )
                )
        );
    }

}
