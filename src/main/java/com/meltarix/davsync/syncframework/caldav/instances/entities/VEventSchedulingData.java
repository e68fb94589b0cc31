/*
 * Decides the organizer address of a VEVENT. It uses the event's own ORGANIZER email if there is
 * one; otherwise it uses the calendar owner, but only for an event with attendees; otherwise there
 * is no organizer.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.single.Single;

import biweekly.component.VEvent;

/**
 * The organizer of a VEVENT. A scheduled event (with attendees) without organizer is organized by the calendar owner.
 */
public final class VEventSchedulingData implements SchedulingData
{
    private final VEvent event;
    private final Single<String> calendarOwner;

    public VEventSchedulingData(VEvent event, Single<String> calendarOwner)
    {
        this.event = event;
        this.calendarOwner = calendarOwner;
    }

    @Override
    public Optional<String> organizer()
    {
        // An ORGANIZER that has no email counts as missing.
        if (event.getOrganizer() != null && event.getOrganizer().getEmail() != null)
        {
            return new Present<>(event.getOrganizer().getEmail());
        }
        // The owner is evaluated only when the VEVENT has attendees, thanks to the short circuit,
        // and an empty owner string gives no organizer.
        if (!event.getAttendees().isEmpty() && !calendarOwner.value().isEmpty())
        {
            return new Present<>(calendarOwner.value());
        }
        return Absent.absent();
    }

    @Override
    public Id<SchedulingData> id()
    {
        return ID;
    }
}
