/*
 * Removes from a VEvent every attendee whose id, as derived by AttendeeAttendeeData from the
 * attendee property, equals the given id; when nothing matches, the event is left unchanged.
 */
package com.meltarix.davsync.syncframework.caldav.attendees.procedures;

import biweekly.component.VEvent;
import biweekly.property.Attendee;

import com.meltarix.davsync.syncframework.caldav.attendees.entities.AttendeeAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.elementary.Collected;

/**
 * A {@link Procedure} that removes {@link AttendeeData} that belongs to a certain {@link Id}.
 */
public final class RemoveAttendeeData implements Procedure<VEvent>
{
    private final Id<AttendeeData> attendeeDataId;

    public RemoveAttendeeData(Id<AttendeeData> attendeeDataId)
    {
        this.attendeeDataId = attendeeDataId;
    }

    @Override
    public void process(VEvent value)
    {
        // The matches are first copied into a new ArrayList, so each removal runs after the lazy
        // filter over the event's attendees has finished, not while it is still walking them.
        new ForEach<>(
                new Collected<>(
                        ArrayList::new,
                        new Sieved<>(attendee -> attendeeDataId.equals(new AttendeeAttendeeData(attendee).id()),
                                value.getAttendees())).value())
                .process((Procedure<Attendee>) value::removeProperty);
    }
}
