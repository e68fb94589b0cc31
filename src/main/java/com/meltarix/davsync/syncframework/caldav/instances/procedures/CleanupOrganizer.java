/*
 * Clears the ORGANIZER of a VEVENT that has no ATTENDEE and leaves events with attendees
 * untouched; the calendar argument is not used.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Organizer;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Removes the organizer of a VEVENT without attendees: only scheduled events have one (RFC 5545 3.8.4.3).
 */
public final class CleanupOrganizer implements BiProcedure<ICalendar, VEvent>
{

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        if (event.getAttendees().isEmpty())
        {
            // The cast selects the setOrganizer overload that takes an Organizer, so passing null
            // is unambiguous.
            event.setOrganizer((Organizer) null);
        }
    }
}
