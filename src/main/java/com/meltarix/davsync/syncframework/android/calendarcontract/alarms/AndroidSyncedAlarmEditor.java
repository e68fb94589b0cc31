/*
 * Collects alarm deletions and puts for one event, then turns them into provider operations on
 * commit and hands those to a consumer. Commit walks the current reminder rows: rows whose id was
 * removed are deleted, and the rest are kept as the event's state. A put alarm whose id is not yet
 * present is inserted as a reminder row tied to the event and added to the state. If anything was
 * put or removed, a final update writes that state to the event row. Pending changes are cleared
 * after commit, so the editor can collect another round.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.AndroidRowAlarmData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata.ReminderStateRowData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import org.dmfs.android.calendarpal.operations.EventRelated;
import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.operations.Insert;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.jems.procedure.Procedure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edits the reminders of an event row: removed alarms delete their rows, put alarms that have no row get one. On commit
 * the operations go to the consumer, followed by the new reminder state of the event.
 */
public final class AndroidSyncedAlarmEditor implements TreeEditor<Alarms>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> event;
    private final RowSet<CalendarContract.Reminders> reminders;
    private final Procedure<? super Operation<?>> operationConsumer;
    /**
     * Ids marked for deletion; they are matched against rows only at commit.
     */
    private final Set<Id<?>> removed = new HashSet<>();
    /**
     * Put alarms in put order; duplicate ids are resolved at commit.
     */
    private final List<AlarmData> added = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public AndroidSyncedAlarmEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> event, RowSet reminders,
                                    Procedure<? super Operation<?>> operationConsumer)
    {
        this.syncDecorator = syncDecorator;
        this.event = event;
        this.reminders = reminders;
        this.operationConsumer = operationConsumer;
    }

    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Can't delete the alarms directory");
    }

    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        removed.add(id);
    }

    @Override
    public void deleteEntity(HashId id)
    {
        throw new UnsupportedOperationException("Deleting by HashId is not supported");
    }

    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        // Only AlarmData ids are accepted, which keeps the cast below valid.
        if (!AlarmData.TYPE.equals(entity.id().type()))
        {
            throw new IllegalArgumentException(String.format("Alarms don't take %s", entity.id()));
        }
        added.add((AlarmData) entity);
    }

    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException("Alarms have no sub-directories");
    }

    @Override
    public void commit(String version, OnCommitCallback<Alarms> callback)
    {
        // state holds the alarms the event keeps after commit, in row order followed by put order,
        // and is written as the reminder state. existing holds the ids already kept and is used to
        // skip puts that would repeat one.
        List<AlarmData> state = new ArrayList<>();
        Set<Id<?>> existing = new HashSet<>();
        for (RowSnapshot<CalendarContract.Reminders> row : reminders)
        {
            AlarmData alarm = new AndroidRowAlarmData(row);
            // Every row whose id is in removed gets a delete, not only the first match.
            if (removed.contains(alarm.id()))
            {
                operationConsumer.process(new Delete<>(row));
            }
            else
            {
                existing.add(alarm.id());
                state.add(alarm);
            }
        }
        for (AlarmData alarm : added)
        {
            // Set.add returns false for an id that is already kept, so a put matching a kept row
            // or an earlier put inserts nothing; that row stays as it is.
            if (existing.add(alarm.id()))
            {
                state.add(alarm);
                // EventRelated links the new reminder to the event row; MINUTES comes from the
                // alarm and METHOD from method(alarm).
                operationConsumer.process(new EventRelated<>(event, new Insert<CalendarContract.Reminders>(syncDecorator.synced(new org.dmfs.android.calendarpal.tables.Reminders()),
                        (context, builder) -> builder.withValue(CalendarContract.Reminders.MINUTES, alarm.minutes()).withValue(CalendarContract.Reminders.METHOD, method(alarm)))));
            }
        }
        // When both lists are empty, no state update is emitted, so a commit without changes
        // produces no operations.
        if (!added.isEmpty() || !removed.isEmpty())
        {
            operationConsumer.process(new Put<>(event, new ReminderStateRowData(state)));
        }
        // Clearing lets the same editor collect a new round of changes.
        added.clear();
        removed.clear();
    }

    /**
     * Maps an action to a reminder method: EMAIL to METHOD_EMAIL, AUDIO to METHOD_ALARM, and any
     * other action, DISPLAY included, to METHOD_ALERT.
     */
    private static int method(AlarmData alarm)
    {
        switch (alarm.action())
        {
            case EMAIL:
                return CalendarContract.Reminders.METHOD_EMAIL;
            case AUDIO:
                return CalendarContract.Reminders.METHOD_ALARM;
            default:
                return CalendarContract.Reminders.METHOD_ALERT;
        }
    }
}
