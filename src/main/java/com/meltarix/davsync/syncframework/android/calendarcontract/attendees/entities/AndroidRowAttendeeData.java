/*
 * Presents one Attendees row snapshot as AttendeeData by reading its columns on each call and
 * mapping stored integer codes onto the attendee enums. Each accessor falls back to a default when
 * its column is absent: an empty string for text, and ATTENDEE, REQUIRED, NEEDS_ACTION or
 * INDIVIDUAL for the enums. The attendee editor wraps row snapshots in this class to compare their
 * ids against the ids marked for removal.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.Switch;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidRowAttendeeData implements AttendeeData
{

    private final RowSnapshot<CalendarContract.Attendees> attendeesRowSnapshot;

    public AndroidRowAttendeeData(RowSnapshot<CalendarContract.Attendees> attendeesRowSnapshot)
    {
        this.attendeesRowSnapshot = attendeesRowSnapshot;
    }


    @Override
    public String email()
    {
        // A missing email reads as an empty string, the same fallback the editor uses when it
        // sorts rows by email.
        return new Backed<>(this.attendeesRowSnapshot.values().data("attendeeEmail", value -> value), "").value();
    }


    @Override
    public String name()
    {
        return new Backed<>(this.attendeesRowSnapshot.values().data("attendeeName", value -> value), "").value();
    }


    @Override
    public Role role()
    {
        // Only relationship code 2 maps to ORGANIZER; codes 0, 1, 3 and 4, any other number and a
        // missing column all give ATTENDEE.
        return new Backed<>(
            new Mapped<>(
                new Switch<>(
                    new Case<>(0, Role.ATTENDEE),
                    new Case<>(1, Role.ATTENDEE),
                    new Case<Integer, Role>(2, Role.ORGANIZER),
                    new Case<>(3, Role.ATTENDEE),
                    new Case<>(4, Role.ATTENDEE),
                    new Default<>(Role.ATTENDEE)
                ),
                this.attendeesRowSnapshot.values().data("attendeeRelationship", Integer::parseInt)
            ),
            Role.ATTENDEE).value();
    }


    @Override
    public Participation participation()
    {
        // Reads the attendeeType column: 0 gives NONE and 2 gives OPTIONAL, while 1, any other
        // code or a missing value give REQUIRED.
        return new Backed<>(
            new Mapped<>(
                new Switch<>(
                    new Case<>(0, Participation.NONE),
                    new Case<>(1, Participation.REQUIRED),
                    new Case<Integer, Participation>(2, Participation.OPTIONAL),
                    new Default<>(Participation.REQUIRED)
                ),
                this.attendeesRowSnapshot.values().data("attendeeType", Integer::parseInt)
            ), Participation.REQUIRED).value();
    }


    @Override
    public Status status()
    {
        // Codes 1, 2 and 4 give ACCEPTED, DECLINED and TENTATIVE; codes 0 and 3, unknown codes and
        // a missing column give NEEDS_ACTION.
        return new Backed<>(
            new Mapped<>(
                new Switch<>(
                    new Case<>(0, Status.NEEDS_ACTION),
                    new Case<Integer, Status>(3, Status.NEEDS_ACTION),
                    new Case<Integer, Status>(1, Status.ACCEPTED),
                    new Case<Integer, Status>(2, Status.DECLINED),
                    new Case<Integer, Status>(4, Status.TENTATIVE),
                    new Default<>(Status.NEEDS_ACTION)
                ),
                this.attendeesRowSnapshot.values().data("attendeeStatus", Integer::parseInt)
            ), Status.NEEDS_ACTION).value();
    }


    @Override
    public AttendeeType attendeeType()
    {
        // Reads the same attendeeType column as participation, so a stored 3 gives RESOURCE here
        // while participation falls back to its REQUIRED default for that code.
        return new Backed<>(
            new Mapped<>(
                new Switch<>(
                    new Case<Integer, AttendeeType>(3, AttendeeType.RESOURCE),
                    new Default<>(AttendeeType.INDIVIDUAL)),
                this.attendeesRowSnapshot.values().data("attendeeType", Integer::parseInt)
            ), AttendeeType.INDIVIDUAL).value();
    }


    @Override
    public Id<AttendeeData> id()
    {
        // The id comes from AttendeeData.TYPE applied to this object rather than from a row id,
        // which is what lets commit compare a row against the ids of removed attendees.
        return AttendeeData.TYPE.idOf(this);
    }
}
