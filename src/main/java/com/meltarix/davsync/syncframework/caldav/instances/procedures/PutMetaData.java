/*
 * Sets the UID of a VEVENT from instance metadata and overwrites any UID it had.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Writes the UID to the VEVENT.
 */
public final class PutMetaData implements BiProcedure<ICalendar, VEvent>
{
    private final InstanceMetaData data;

    public PutMetaData(InstanceMetaData data)
    {
        this.data = data;
    }

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        // The uid is written exactly as given; VEventMetaData reads the same value back.
        event.setUid(data.uid());
    }
}
