/*
 * Builds the insert of one new instance into the calendar provider. putEntity turns each supported
 * entity into column values. The alarm and attendee subtree editors queue their row operations in
 * a local list instead of the shared queue. commit then queues the event row first and those
 * operations after it. Nothing reaches the queue before commit, and delete just drops everything
 * collected so far.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.AndroidSyncedAlarmEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.AndroidSyncedAttendeesEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.ClassificationRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.FreeBusyRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Identified;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.InstantRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.LocationRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.MetaRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.SchedulingRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.StatusRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.SubjectRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Versioned;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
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

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.android.contentpal.rowsets.Frozen;
import java.util.Collections;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.predicate.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts an instance received from the server into the calendar: one event row in the calendar, with the event path
 * (SYNC_DATA2), the instance id (_SYNC_ID) and the version, followed by its reminders and attendees.
 */
public final class AndroidNewInstanceEditor implements TreeEditor<Instance>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> instanceRow;
    private final OperationsQueue queue;
    private final Id<Event> eventId;
    private final Id<Instance> instanceId;
    private final Predicate<String> isUserAddress;
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;
    /**
     * Column values from the put entities; commit adds the ids, version and calendar reference on
     * top.
     */
    private final List<RowData<CalendarContract.Events>> data = new ArrayList<>();
    /**
     * Operations of the alarm and attendee editors, held back so they are queued after the event
     * row they belong to.
     */
    private final List<Operation<?>> subtreeOperations = new ArrayList<>();

    public AndroidNewInstanceEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> instanceRow, OperationsQueue queue, Id<Event> eventId,
                                    Id<Instance> instanceId, Predicate<String> isUserAddress, RowSnapshot<CalendarContract.Calendars> calendarRow)
    {
        this.syncDecorator = syncDecorator;
        this.instanceRow = instanceRow;
        this.queue = queue;
        this.eventId = eventId;
        this.instanceId = instanceId;
        this.isUserAddress = isUserAddress;
        this.calendarRow = calendarRow;
    }

    @Override
    public void delete()
    {
        // Clearing both lists is enough, because commit writes nothing when no values were
        // collected.
        data.clear();
        subtreeOperations.clear();
    }

    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        // a new instance has no entities to delete
    }

    @Override
    public void deleteEntity(HashId hashId)
    {
        // a new instance has no entities to delete
    }

    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        Id<V> id = entity.id();
        // Each known entity id selects its own RowData type; only the scheduling data also needs
        // the user-address predicate to tell the user apart from other attendees.
        if (SubjectData.ID.equals(id))
        {
            data.add(new SubjectRowData((SubjectData) entity));
        }
        else if (InstantData.ID.equals(id))
        {
            data.add(new InstantRowData((InstantData) entity));
        }
        else if (LocationData.ID.equals(id))
        {
            data.add(new LocationRowData((LocationData) entity));
        }
        else if (StatusData.ID.equals(id))
        {
            data.add(new StatusRowData((StatusData) entity));
        }
        else if (ClassificationData.ID.equals(id))
        {
            data.add(new ClassificationRowData((ClassificationData) entity));
        }
        else if (FreeBusyData.ID.equals(id))
        {
            data.add(new FreeBusyRowData((FreeBusyData) entity));
        }
        else if (InstanceMetaData.ID.equals(id))
        {
            data.add(new MetaRowData((InstanceMetaData) entity));
        }
        else if (SchedulingData.ID.equals(id))
        {
            data.add(new SchedulingRowData((SchedulingData) entity, isUserAddress));
        }
        else
        {
            // An unknown entity throws rather than being dropped, so an entity with no column
            // mapping is never silently lost.
            throw new IllegalArgumentException(String.format("Unsupported entity %s", id));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        if (Alarms.ID.equals(id))
        {
            // A new instance has no alarm or attendee rows yet, so both editors start from an
            // empty frozen row set and add their operations to subtreeOperations.
            return (TreeEditor<V>) new AndroidSyncedAlarmEditor(syncDecorator, instanceRow, new Frozen<>(Collections::emptyIterator), subtreeOperations::add);
        }
        else if (Attendees.ID.equals(id))
        {
            return (TreeEditor<V>) new AndroidSyncedAttendeesEditor(syncDecorator, instanceRow, subtreeOperations::add, new Frozen<>(Collections::emptyIterator));
        }
        throw new IllegalArgumentException(String.format("Unsupported id %s", id));
    }

    @Override
    public void commit(String version, OnCommitCallback<Instance> callback) throws RemoteException, OperationApplicationException
    {
        // No values means nothing was put, or the instance was deleted, so nothing is queued and
        // the callback is not called.
        if (data.isEmpty())
        {
            return;
        }
        // The collected values are copied, so the fixed fields below are not stored in data.
        List<RowData<CalendarContract.Events>> values = new ArrayList<>(data);
        values.add(new Identified(instanceId));
        values.add(new CharSequenceRowData<>(CalendarContract.Events.SYNC_DATA2, eventId.toString()));
        values.add(new Versioned(version));
        // CALENDAR_ID is filled in through the calendar row's reference instead of a plain id
        // value.
        values.add((context, builder) -> calendarRow.reference().builderWithReferenceData(context, builder, CalendarContract.Events.CALENDAR_ID));
        // The event row is queued before its alarms and attendees, so their rows come after the
        // event they point to.
        queue.enqueue(new Seq<>(new Put<>(instanceRow, new Composite<>(values))));
        queue.enqueue(subtreeOperations);
        // Emptied after queuing, so a second commit doesn't queue the same subtree operations
        // again.
        subtreeOperations.clear();
        if (callback != null)
        {
            // The callback gets the instance id, not the event id, together with the version that
            // was written.
            callback.onCommit(instanceId, version);
        }
    }
}
