/*
 * Sets or clears the ORGANIZER of a VEVENT from scheduling data.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Organizer;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Writes the organizer to the VEVENT.
 */
public final class PutSchedulingData implements BiProcedure<ICalendar, VEvent>
{
    private final SchedulingData data;

    public PutSchedulingData(SchedulingData data)
    {
        this.data = data;
    }

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        // A present organizer becomes an ORGANIZER with no name and that email; an absent one
        // passes null, which clears any existing organizer.
        event.setOrganizer(data.organizer().isPresent() ? new Organizer(null, data.organizer().value()) : null);
    }
}
