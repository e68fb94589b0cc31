/*
 * Reads the AVAILABILITY column of a calendar event row and reports it as a FreeBusyData yes/no
 * answer.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * Whether an event row blocks time (AVAILABILITY).
 */
public final class FreeBusyEntity implements FreeBusyData
{
    private final RowSnapshot<CalendarContract.Events> row;

    public FreeBusyEntity(RowSnapshot<CalendarContract.Events> row)
    {
        this.row = row;
    }

    @Override
    public boolean busy()
    {
        // Only AVAILABILITY_FREE counts as free. A missing value falls back to AVAILABILITY_BUSY,
        // and every other code, such as AVAILABILITY_TENTATIVE, also reports busy.
        return new Backed<>(row.values().data(CalendarContract.Events.AVAILABILITY, Integer::valueOf), CalendarContract.Events.AVAILABILITY_BUSY).value()
                != CalendarContract.Events.AVAILABILITY_FREE;
    }

    @Override
    public Id<FreeBusyData> id()
    {
        return ID;
    }
}
