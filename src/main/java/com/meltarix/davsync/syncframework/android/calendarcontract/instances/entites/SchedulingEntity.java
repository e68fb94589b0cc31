/*
 * Supplies the organizer of one calendar events row as SchedulingData, taken straight from the
 * wrapped RowSnapshot.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.optional.Optional;

public final class SchedulingEntity implements SchedulingData
{
    private final RowSnapshot<CalendarContract.Events> instanceRowSnapshot;


    public SchedulingEntity(RowSnapshot<CalendarContract.Events> instanceRowSnapshot)
    {
        this.instanceRowSnapshot = instanceRowSnapshot;
    }

    @Override
    public Optional<String> organizer()
    {
        // The organizer column is handed on as an Optional with no default, leaving it to the
        // caller to handle rows without one.
        return instanceRowSnapshot.values().data("organizer", value -> value);
    }

    @Override
    public Id<SchedulingData> id()
    {
        return SchedulingData.ID;
    }
}
