/*
 * Reads the STATUS column of a calendar event row and maps the provider's codes onto StatusData's
 * three states.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * The status of an event row (STATUS).
 */
public final class StatusEntity implements StatusData
{
    private final RowSnapshot<CalendarContract.Events> row;

    public StatusEntity(RowSnapshot<CalendarContract.Events> row)
    {
        this.row = row;
    }

    @Override
    public Status status()
    {
        // A missing STATUS falls back to STATUS_CONFIRMED. That value and every unlisted code
        // return CONFIRMED, so only tentative and canceled rows come out differently; the
        // provider's CANCELED spelling becomes CANCELLED.
        switch (new Backed<>(row.values().data(CalendarContract.Events.STATUS, Integer::valueOf), CalendarContract.Events.STATUS_CONFIRMED).value())
        {
            case CalendarContract.Events.STATUS_TENTATIVE:
                return Status.TENTATIVE;
            case CalendarContract.Events.STATUS_CANCELED:
                return Status.CANCELLED;
            default:
                return Status.CONFIRMED;
        }
    }

    @Override
    public Id<StatusData> id()
    {
        return ID;
    }
}
