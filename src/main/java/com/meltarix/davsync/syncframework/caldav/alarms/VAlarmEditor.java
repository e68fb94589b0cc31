/*
 * Collects edits to the alarms of a VEvent and applies them only when commit is called.
 * deleteEntity and putEntity each add a Procedure<VEvent> to a list. commit then takes the event
 * from the Single, runs every queued procedure on it in list order and notifies the callback. A
 * removal matches alarms by their computed AlarmData id. An insertion is guarded so it skips
 * duplicates and never grows the event beyond five alarms.
 */
package com.meltarix.davsync.syncframework.caldav.alarms;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.component.VAlarm;
import biweekly.component.VEvent;
import biweekly.io.TimezoneInfo;

import com.meltarix.davsync.syncframework.caldav.alarms.entities.VAlarmAlarmData;
import com.meltarix.davsync.syncframework.caldav.alarms.procedures.PutAlarmData;
import com.meltarix.davsync.syncframework.caldav.alarms.procedures.RemoveAlarmData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventInstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.Composite;
import org.dmfs.jems.procedure.decorators.Conditional;
import org.dmfs.jems.single.Single;

/**
 * A TreeEditor for the alarms of a {@link VEvent}.
 *
 */
public final class VAlarmEditor implements TreeEditor<Alarms> {

    /**
     * Resolved only in commit, so queued procedures act on the event as it is at commit time.
     */
    private final Single<VEvent> event;
    private final Optional<TimezoneInfo> timezoneInfo;
    /**
     * Pending edits kept in call order; the Composite in commit runs them in that order.
     */
    private final List<Procedure<VEvent>> updateProcedures = new ArrayList<>();


    public VAlarmEditor(Single<VEvent> event, Optional<TimezoneInfo> timezoneInfo) {
        this.event = event;
        this.timezoneInfo = timezoneInfo;
    }


    @Override
    public void delete() {
        throw new UnsupportedOperationException("Can't delete the Alarms Directory.");
    }


    @Override
    public <V> void deleteEntity(Id<V> id) {
        // The unchecked cast below depends on this type check. Ids of any other type are rejected
        // at once instead of failing later at commit.
        if (AlarmData.TYPE.equals(id.type())) {
            updateProcedures.add(new RemoveAlarmData((Id<AlarmData>) id, timezoneInfo));
        } else {
            throw new IllegalArgumentException(String.format("Can't remove entity with Id %s", id));
        }
    }


    @Override
    public void deleteEntity(final HashId id) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    @Override
    public <V> void putEntity(final Entity<V> entity) {
        // Rejects non-AlarmData entities here, so the (AlarmData) cast inside the queued procedure
        // relies on this check.
        if (!AlarmData.TYPE.equals(entity.id().type())) {
            throw new IllegalArgumentException(String.format("Alarms don't take entities with ID %s", entity.id()));
        }
        // The condition is evaluated at commit, against the event as the earlier queued procedures
        // left it. Each existing VAlarm is turned into AlarmData using the event's instant data to
        // get its id. The put runs only if no id equals the entity's id and fewer than 5 alarms
        // exist. Example: with 4 alarms and no match the alarm is added; a later put is then
        // skipped because the size is already 5.
        updateProcedures.add(new Conditional<VEvent>(

                // Only add entity if its not already in the Alarms in this event and if there is still space for alarms
                event -> !new First<>(
                        new Sieved<>(
                                (Id<AlarmData> alarmId) -> alarmId.equals(entity.id()),
                                new Mapped<VAlarm, Id<AlarmData>>(
                                        alarm -> new VAlarmAlarmData(alarm, new VEventInstantData(timezoneInfo, event)).id(),
                                        event.getAlarms()))).isPresent() &&
                        event.getAlarms().size() < 5, new PutAlarmData((AlarmData) entity)));
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) {
        throw new UnsupportedOperationException("Alarms have no subtrees");
    }


    @Override
    public void commit(String description, OnCommitCallback<Alarms> callback)
            throws RemoteException, OperationApplicationException {

        // event.value() is called once here, so every procedure works on the same VEvent instance.
        new Composite<VEvent>(updateProcedures).process(event.value());

        // The callback may be null. When given, it receives the Alarms id and the fixed string
        // "n/a".
        if (callback != null) {
            callback.onCommit(Alarms.ID, "n/a");
        }

    }
}
