/*
 * Describes the attendees of a newly inserted event as a change set whose transformation puts one
 * entity per attendee row. Unlike AndroidNewAlarmChangeSet, it filters nothing: every row is
 * wrapped as AndroidRowAttendeeData and becomes a PutEntityOperation.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AndroidRowAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.RowSet;
import org.dmfs.jems.iterable.decorators.Mapped;

/**
 * The attendees of a new event: each is put.
 */
public final class AndroidNewAttendeesChangeSet implements ChangeSet<Attendees>
{
    private final RowSet<CalendarContract.Attendees> rows;

    @SuppressWarnings("unchecked")
    public AndroidNewAttendeesChangeSet(RowSet rows)
    {
        this.rows = rows;
    }

    @Override
    public Id<Attendees> id()
    {
        return Attendees.ID;
    }

    @Override
    public TreeTransformation<Attendees> treeTransformation()
    {
        // Each call builds a fresh iterator over the attendee row set, so the rows are read again
        // for each new transformation.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<AndroidRowAttendeeData, TreeOperation<Attendees>>(PutEntityOperation::new, new Mapped<>(AndroidRowAttendeeData::new, rows)).iterator());
    }
}
