/*
 * Describes the alarms of a newly inserted event as a change set whose transformation puts one
 * entity per reminder row. Each row is wrapped as AndroidRowAlarmData. Alarms rejected by
 * SupportedAction are dropped, and each remaining one becomes a PutEntityOperation.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.AndroidRowAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.SupportedAction;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.RowSet;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.iterable.decorators.Mapped;

/**
 * The alarms of a new event: each supported alarm is put.
 */
public final class AndroidNewAlarmChangeSet implements ChangeSet<Alarms>
{
    private final RowSet<CalendarContract.Reminders> reminders;

    @SuppressWarnings("unchecked")
    public AndroidNewAlarmChangeSet(RowSet reminders)
    {
        this.reminders = reminders;
    }

    @Override
    public Id<Alarms> id()
    {
        return Alarms.ID;
    }

    @Override
    public TreeTransformation<Alarms> treeTransformation()
    {
        // Each call builds a fresh iterator over the reminder row set, so the rows are read again
        // for each new transformation.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<AndroidRowAlarmData, TreeOperation<Alarms>>(PutEntityOperation::new,
                        new Sieved<>(new SupportedAction(), new Mapped<>(AndroidRowAlarmData::new, reminders))).iterator());
    }
}
