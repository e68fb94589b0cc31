/*
 * Computes the alarm changes for one event by comparing the alarms recorded in a comma separated
 * state string against the current reminder rows. Both inputs are turned into alarm data and
 * sorted with the same minutes-then-action order, which the Diff merge needs in order to pair
 * equal alarms. Each pairing becomes a tree operation: a no-op when an alarm is on both sides, a
 * delete when only the state has it, and a put when only the rows have it.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.AndroidRowAlarmData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.StateAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.defaults.DeleteEntityOperation;
import com.meltarix.davsync.syncframework.defaults.NoOpTreeOperation;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.SupportedAction;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.RowSet;
import org.dmfs.iterables.Split;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.iterable.decorators.Sorted;
import org.dmfs.jems.predicate.composite.Having;
import org.dmfs.jems.predicate.composite.Not;
import org.dmfs.jems.predicate.elementary.Equals;

public final class AndroidSyncedAlarmChangeSet implements ChangeSet<Alarms>
{

    private final RowSet<CalendarContract.Reminders> reminderRows;
    /**
     * Comma separated alarm list; each non-empty element is parsed by StateAlarmData, and empty
     * elements, such as those from a leading, trailing or doubled comma, are dropped before
     * parsing.
     */
    private final String reminderState;

    public AndroidSyncedAlarmChangeSet(RowSet<CalendarContract.Reminders> reminderRows, String reminderState)
    {
        this.reminderRows = reminderRows;
        this.reminderState = reminderState;
    }


    @Override
    public Id<Alarms> id()
    {
        return Alarms.ID;
    }


    @Override
    public TreeTransformation<Alarms> treeTransformation()
    {
        /*
         * Parse the comma separated reminder state into StateAlarmData.
         */
        Iterable<StateAlarmData> stateAlarmSet =
            new Sorted<>((a1, a2) -> compareAlarms(a1, a2),
                new Mapped<>(
                    sequence -> new StateAlarmData(sequence.toString()),
                    new Sieved<>(
                        new Not<>(new Having<>(CharSequence::length, new Equals<>(0))),
                        new Split(reminderState, ','))));

        // Rows are wrapped as alarm data and only those accepted by SupportedAction are kept, so a
        // rejected row never yields a put, and a state entry with no matching kept row yields a
        // delete.
        Iterable<AndroidRowAlarmData> rowAlarms = new Sorted<>(
            (a1, a2) -> compareAlarms(a1, a2),
            new Sieved<>(
                new SupportedAction(),
                new Mapped<>(
                    AndroidRowAlarmData::new,
                    this.reminderRows)));
        // Diff walks both sorted sequences in step using compareAlarms, with the state on the left
        // and the rows on the right; DiffMap turns a match into NoOpTreeOperation, a state-only
        // alarm into DeleteEntityOperation and a row-only alarm into PutEntityOperation.
        Iterable<TreeOperation<Alarms>> ops = new Mapped<>(new DiffMap<>(NoOpTreeOperation::new, DeleteEntityOperation::new,
            PutEntityOperation::new), new Diff<>(stateAlarmSet, rowAlarms, (a1, a2) -> compareAlarms(a1, a2)));

        return new TreeTransformation.DelegatingTreeTransformation<>(ops.iterator());
    }

    /**
     * Returns a negative number if a is less than b, ordered by minutes first and then by their order in the enum ({@link AlarmData.Action}).
     * 0 if equal and a positive number if a is greater than b.
     */
    private static int compareAlarms(AlarmData a, AlarmData b)
    {
        // Encodes each alarm as minutes times the number of actions plus the action ordinal;
        // because the ordinal is always below that count, minutes decide first. With n actions, 10
        // minutes at ordinal 1 gives 10n+1, which is below 11n for any 11-minute alarm.
        return a.minutes() * AlarmData.Action.values().length + a.action().ordinal() - (b.minutes() * AlarmData.Action.values().length + b.action().ordinal());
    }
}
