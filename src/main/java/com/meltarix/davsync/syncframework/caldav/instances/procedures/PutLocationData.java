/*
 * Sets the LOCATION of a VEVENT from location data.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Writes the location to the VEVENT.
 */
public final class PutLocationData implements BiProcedure<ICalendar, VEvent>
{
    private final LocationData data;

    public PutLocationData(LocationData data)
    {
        this.data = data;
    }

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        // An empty location passes null, so no empty LOCATION value is written; this matches
        // VEventLocationData, which reads a missing location as empty.
        event.setLocation(data.location().isEmpty() ? null : data.location());
    }
}
