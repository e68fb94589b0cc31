/*
 * Writes busy as TRANSP OPAQUE and not busy as TRANSP TRANSPARENT on a VEVENT.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Transparency;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Writes the transparency to the VEVENT.
 */
public final class PutFreeBusyData implements BiProcedure<ICalendar, VEvent>
{
    private final FreeBusyData data;

    public PutFreeBusyData(FreeBusyData data)
    {
        this.data = data;
    }

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        // The property is always set explicitly, even though VEventFreeBusyData also treats a
        // missing TRANSP as busy.
        event.setTransparency(data.busy() ? Transparency.opaque() : Transparency.transparent());
    }
}
