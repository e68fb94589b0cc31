/*
 * Applies edits to one event instance, held as a biweekly VEvent inside an ICalendar, without
 * changing the event when an edit is requested. putEntity and delete queue procedures in an
 * ordered list, and commit runs them against the calendar and event that the two Singles supply,
 * followed by organizer cleanup and an attendee limit. Both delete and commit hand their work to
 * the operation executor, so the queue changes and runs whenever that executor runs the given
 * runnable. Alarm and attendee subtrees get their own editors, which share the same event Single.
 */
package com.meltarix.davsync.syncframework.caldav.instances;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.caldav.alarms.VAlarmEditor;
import com.meltarix.davsync.syncframework.caldav.attendees.AttendeesEditor;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.CleanupOrganizer;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.LimitAttendees;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutClassificationData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutFreeBusyData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutInstantData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutLocationData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutMetaData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutSchedulingData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutStatusData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutSubjectData;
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
import com.meltarix.davsync.syncframework.defaults.BiComposite;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.LinkedList;
import java.util.List;

import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.adapters.SinglePresent;
import org.dmfs.jems.optional.decorators.MapCollapsed;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.procedure.BiProcedure;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.single.Single;

/**
 * A {@link TreeEditor} for {@link Instance}s.
 */
public final class CalDavInstanceEditor implements TreeEditor<Instance>
{
    private final Id<Instance> id;
    private final Single<ICalendar> iCalendar;
    private final Single<VEvent> event;
    private final Procedure<Runnable> operationExecutor;
    /**
     * Procedures applied at commit, in the order they were queued; each one receives the calendar
     * and the event.
     */
    private final List<BiProcedure<? super ICalendar, ? super VEvent>> commitProcedures = new LinkedList<>();


    public CalDavInstanceEditor(
            final Id<Instance> id,
            final Single<ICalendar> iCalendar,
            final Single<VEvent> event,
            final Procedure<Runnable> operationExecutor)
    {
        this.id = id;
        this.iCalendar = iCalendar;
        this.event = event;
        this.operationExecutor = operationExecutor;
    }


    @Override
    public void delete()
    {
        // The clearing happens inside the runnable, so every entity queued before the executor
        // runs it is discarded. After that, the only queued change is removing the event from its
        // calendar.
        operationExecutor.process(() -> {
            commitProcedures.clear();
            commitProcedures.add((master, instance) -> master.removeComponent(instance));
        });
    }


    @Override
    public <V> void deleteEntity(final Id<V> entityId)
    {
        throw new UnsupportedOperationException("Deleting entities is not supported yet");
    }


    @Override
    public void deleteEntity(final HashId hashId)
    {
        throw new UnsupportedOperationException("Deleting entities by hash is not supported");
    }


    @Override
    public <V> void putEntity(final Entity<V> entity)
    {
        // The procedure is chosen by comparing the entity's id with each known entity id, and the
        // cast assumes that an entity with that id is of the matching type. An entity whose id
        // matches none of the eight is ignored without error. Putting the same type twice queues
        // two procedures, and the later one runs last at commit.
        if (InstanceMetaData.ID.equals(entity.id()))
        {
            commitProcedures.add(new PutMetaData((InstanceMetaData) entity));
        }
        else if (SubjectData.ID.equals(entity.id()))
        {
            commitProcedures.add(new PutSubjectData((SubjectData) entity));
        }
        else if (InstantData.ID.equals(entity.id()))
        {
            commitProcedures.add(new PutInstantData((InstantData) entity));
        }
        else if (LocationData.ID.equals(entity.id()))
        {
            commitProcedures.add(new PutLocationData((LocationData) entity));
        }
        else if (StatusData.ID.equals(entity.id()))
        {
            commitProcedures.add(new PutStatusData((StatusData) entity));
        }
        else if (ClassificationData.ID.equals(entity.id()))
        {
            commitProcedures.add(new PutClassificationData((ClassificationData) entity));
        }
        else if (FreeBusyData.ID.equals(entity.id()))
        {
            commitProcedures.add(new PutFreeBusyData((FreeBusyData) entity));
        }
        else if (SchedulingData.ID.equals(entity.id()))
        {
            commitProcedures.add(new PutSchedulingData((SchedulingData) entity));
        }
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(final Id<V> childId)
    {
        if (Alarms.ID.equals(childId))
        {
            // The alarm editor gets the calendar's timezone info as an optional: MapCollapsed maps
            // the present calendar to its timezone info, which is absent when getTimezoneInfo
            // returns null. The unchecked cast assumes the caller asked for the V that matches the
            // editor for this id.
            return (TreeEditor<V>) new VAlarmEditor(
                    event,
                    new MapCollapsed<>(
                            c -> new NullSafe<>(c.getTimezoneInfo()),
                            new SinglePresent<>(iCalendar)));
        }
        else if (Attendees.ID.equals(childId))
        {
            // Attendees are edited directly on the shared event Single, without timezone info.
            return (TreeEditor<V>) new AttendeesEditor(event);
        }
        throw new IllegalArgumentException(String.format("Unsupported Id %s", childId));
    }


    @Override
    public void commit(final String syncError, final OnCommitCallback<Instance> onCommitCallback)
    {
        operationExecutor.process(
                () -> {
                    // Joined runs the queued procedures first, then CleanupOrganizer, then
                    // LimitAttendees with a limit of 100, all against the same calendar and event
                    // values. As a result, these two steps see the state left by the queued edits.
                    new BiComposite<>(new Joined<>(commitProcedures, new Seq(new CleanupOrganizer(), new LimitAttendees(100)))).process(iCalendar.value(), event.value());
                    // A null callback skips notification. Otherwise the callback receives the
                    // instance id together with the fixed "n/a" string.
                    if (onCommitCallback != null)
                    {
                        try
                        {
                            onCommitCallback.onCommit(id, "n/a");
                        }
                        catch (RemoteException | OperationApplicationException exception)
                        {
                            // The runnable cannot throw checked exceptions, so callback failures
                            // are rethrown unchecked with the original exception as the cause.
                            throw new RuntimeException("Failure during onCommit callback,", exception);
                        }
                    }
                });
    }
}
