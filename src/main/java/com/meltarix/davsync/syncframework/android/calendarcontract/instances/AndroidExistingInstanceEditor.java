/*
 * Collects edits to one existing calendar event row and turns them into content provider
 * operations only when commit runs. putEntity converts each supported entity into row data keyed
 * by its id, subtreeEditor hands out alarm and attendee editors that append to a shared operation
 * list, and delete just raises a flag. commit then enqueues either a Delete of the snapshot row or
 * a single Put that merges all collected row data with the version. It follows that with the
 * subtree operations, so the event row change is queued ahead of any alarm or attendee change.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.AndroidSyncedAlarmEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets.ReminderRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.AndroidSyncedAttendeesEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets.AttendeesRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.ClassificationRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.FreeBusyRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.InstantRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.LocationRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.MetaRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.SchedulingRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.StatusRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.SubjectRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Versioned;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.predicate.Predicate;

public final class AndroidExistingInstanceEditor implements TreeEditor<Instance> {
    private final OperationsQueue queue;
    private final SyncDecorator syncDecorator;
    /**
     * One RowData per entity id; a second putEntity with the same id replaces the first, so only
     * the last value for each id is written.
     */
    private final Map<Id<?>, RowData<CalendarContract.Events>> entities = new HashMap<>();
    /**
     * Filled by the editors from subtreeEditor through subtreeOperations::add and handed to the
     * queue only in commit.
     */
    private final List<Operation<?>> subtreeOperations = new ArrayList<>();
    private final Predicate<String> isUserAddress;
    /**
     * Once true, commit ignores the collected entities and queues a Delete instead.
     */
    private boolean deleted;
    private final RowSnapshot<CalendarContract.Events> instanceRowSnapshot;


    /**
     * The snapshot identifies the row every later Put or Delete targets.
     */
    public AndroidExistingInstanceEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> instanceRowSnapshot, OperationsQueue queue, Id<Instance> instanceId, Predicate<String> isUserAddress) {

        this.syncDecorator = syncDecorator;
        this.instanceRowSnapshot = instanceRowSnapshot;
        this.queue = queue;
        this.isUserAddress = isUserAddress;
    }

    @Override
    public void delete() {
        // Nothing reaches the queue here; the flag only changes what commit enqueues.
        deleted = true;
    }

    @Override
    public <V> void deleteEntity(Id<V> id) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void deleteEntity(HashId hashId) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Chooses the RowData adapter by comparing the entity's id with each known ID constant, and
     * the cast matches that branch. An unknown id throws IllegalArgumentException and leaves the
     * map untouched.
     */
    @Override
    public <V> void putEntity(Entity<V> entity) {
        Id<V> id = entity.id();
        if (SubjectData.ID.equals(id)) {
            entities.put(entity.id(), new SubjectRowData((SubjectData) entity));
        } else if (InstantData.ID.equals(id)) {
            entities.put(entity.id(), new InstantRowData((InstantData) entity));
        } else if (LocationData.ID.equals(id)) {
            entities.put(entity.id(), new LocationRowData((LocationData) entity));
        } else if (StatusData.ID.equals(id)) {
            entities.put(entity.id(), new StatusRowData((StatusData) entity));
        } else if (ClassificationData.ID.equals(id)) {
            entities.put(entity.id(), new ClassificationRowData((ClassificationData) entity));
        } else if (FreeBusyData.ID.equals(id)) {
            entities.put(entity.id(), new FreeBusyRowData((FreeBusyData) entity));
        } else if (InstanceMetaData.ID.equals(id)) {
            entities.put(entity.id(), new MetaRowData((InstanceMetaData) entity));
        } else if (SchedulingData.ID.equals(id)) {
            // Only scheduling data receives isUserAddress, which is passed along with the entity.
            entities.put(entity.id(), new SchedulingRowData((SchedulingData) entity, isUserAddress));
        } else {
            throw new IllegalArgumentException(String.format("Unsupported entity %s", entity.id().toString()));
        }

    }

    /**
     * Both editors are built on the same instance snapshot and a Frozen row set of its reminders
     * or attendees. They pass their operations to subtreeOperations rather than to the queue, so
     * nothing is written before commit. Any other id throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) {
        if (Alarms.ID.equals(id)) {
            return (TreeEditor<V>) new AndroidSyncedAlarmEditor(syncDecorator, instanceRowSnapshot, new Frozen<>(new ReminderRowSet(syncDecorator, instanceRowSnapshot)), subtreeOperations::add);
        } else if (Attendees.ID.equals(id)) {
            return (TreeEditor<V>) new AndroidSyncedAttendeesEditor(syncDecorator, instanceRowSnapshot, subtreeOperations::add, new Frozen<>(new AttendeesRowSet(syncDecorator, instanceRowSnapshot)));
        } else {
            throw new IllegalArgumentException(String.format("Unsupported id %s", id));
        }
    }

    /**
     * For example, with subject and location put and version "v1", the Put carries three RowData:
     * the two entity rows plus a Versioned row. A null version is empty under NullSafe, so no
     * Versioned row is added. When deleted is set, the entities are dropped and only the Delete is
     * queued.
     */
    @Override
    public void commit(String version, OnCommitCallback<Instance> onCommitCallback) throws RemoteException, OperationApplicationException {
        queue.enqueue(deleted ? new SingletonIterable<>(new Delete<>(instanceRowSnapshot)) : new Seq<>((new Put<CalendarContract.Events>(instanceRowSnapshot, new Composite<>(new Joined<>(entities.values(),
                new PresentValues<>(new Mapped<>(Versioned::new, new NullSafe<>(version))))))
        )));
        // Subtree operations are enqueued whether or not the row is deleted, and always after the
        // row operation above.
        queue.enqueue(subtreeOperations);
    }
}
