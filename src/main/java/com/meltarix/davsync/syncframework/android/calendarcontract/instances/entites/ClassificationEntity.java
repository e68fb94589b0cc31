/*
 * Reads the access level of a calendar event row and turns it into a ClassificationData value, so
 * the rest of the sync code sees PRIVATE, CONFIDENTIAL or PUBLIC rather than the provider's
 * integer codes.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * The access classification of an event row (ACCESS_LEVEL).
 */
public final class ClassificationEntity implements ClassificationData
{
    private final RowSnapshot<CalendarContract.Events> row;

    public ClassificationEntity(RowSnapshot<CalendarContract.Events> row)
    {
        this.row = row;
    }

    @Override
    public Classification classification()
    {
        // A row without ACCESS_LEVEL falls back to ACCESS_DEFAULT. That value, ACCESS_PUBLIC and
        // any other unlisted code all reach the default branch and yield PUBLIC.
        switch (new Backed<>(row.values().data(CalendarContract.Events.ACCESS_LEVEL, Integer::valueOf), CalendarContract.Events.ACCESS_DEFAULT).value())
        {
            case CalendarContract.Events.ACCESS_PRIVATE:
                return Classification.PRIVATE;
            case CalendarContract.Events.ACCESS_CONFIDENTIAL:
                return Classification.CONFIDENTIAL;
            default:
                return Classification.PUBLIC;
        }
    }

    @Override
    public Id<ClassificationData> id()
    {
        return ID;
    }
}
