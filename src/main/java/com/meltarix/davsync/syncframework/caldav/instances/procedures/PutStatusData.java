/*
 * Writes status data to the STATUS property of a VEVENT.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Status;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Writes the status to the VEVENT.
 */
public final class PutStatusData implements BiProcedure<ICalendar, VEvent>
{
    private final StatusData data;

    public PutStatusData(StatusData data)
    {
        this.data = data;
    }

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        // TENTATIVE and CANCELLED map directly, and any other value is written as CONFIRMED, so
        // the event always gets an explicit STATUS.
        event.setStatus(data.status() == StatusData.Status.TENTATIVE ? Status.tentative()
                : data.status() == StatusData.Status.CANCELLED ? Status.cancelled() : Status.confirmed());
    }
}
