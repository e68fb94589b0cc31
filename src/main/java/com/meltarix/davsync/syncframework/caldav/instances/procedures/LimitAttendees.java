/*
 * Drops the ATTENDEE properties of a VEVENT beyond the first max and keeps the rest in their
 * order.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Attendee;

import java.util.ArrayList;
import java.util.List;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Keeps at most the given number of attendees in a VEVENT.
 */
public final class LimitAttendees implements BiProcedure<ICalendar, VEvent>
{
    private final int max;

    public LimitAttendees(int max)
    {
        this.max = max;
    }

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        // A copy is iterated because removing properties changes the event's own attendee list.
        List<Attendee> attendees = new ArrayList<>(event.getAttendees());
        // The loop starts at index max. With max 2 and five attendees, the third to fifth are
        // removed; with max at or above the count, nothing happens.
        for (int i = max; i < attendees.size(); i++)
        {
            event.removeProperty(attendees.get(i));
        }
    }
}
