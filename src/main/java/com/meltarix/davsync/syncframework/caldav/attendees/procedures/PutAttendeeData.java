/*
 * Applies one AttendeeData entry to a VEvent. It finds the event's first attendee whose email
 * equals the entry's email, or creates one with the entry's name and email and adds it to the
 * event. It then overwrites that attendee's common name, user type, participation level, status,
 * role and RSVP flag from the entry. A match is updated in place, so applying data with an email
 * already on the event changes that attendee and does not add another.
 */
package com.meltarix.davsync.syncframework.caldav.attendees.procedures;

import biweekly.component.VEvent;
import biweekly.parameter.CalendarUserType;
import biweekly.parameter.ParticipationLevel;
import biweekly.parameter.ParticipationStatus;
import biweekly.parameter.Role;
import biweekly.property.Attendee;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.Processed;
import com.meltarix.davsync.syncframework.defaults.Switch;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.predicate.composite.Having;
import org.dmfs.jems.predicate.elementary.Equals;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.Composite;
import org.dmfs.jems.single.combined.Backed;

/**
 * A {@link Procedure} that puts {@link AttendeeData} into a {@link VEvent}.
 */
public final class PutAttendeeData implements Procedure<VEvent>
{
    /**
     * The source of every value written; its email is also the key that picks which attendee gets
     * changed.
     */
    private final AttendeeData attendeeData;

    public PutAttendeeData(AttendeeData attendeeData)
    {
        this.attendeeData = attendeeData;
    }

    @Override
    public void process(VEvent value)
    {
        // The setters run in the listed order on the single attendee chosen below. An empty name
        // clears the common name rather than writing an empty one. Any attendee type other than
        // INDIVIDUAL becomes RESOURCE. NONE participation maps to FYI, OPTIONAL to OPTIONAL and
        // anything else to REQUIRED. Status values without a case fall back to NEEDS_ACTION.
        // ORGANIZER becomes CHAIR and every other role becomes ATTENDEE. RSVP is set to true only
        // when the attendee had no RSVP value, the status is NEEDS_ACTION and participation is not
        // NONE; in every other case it is set to false.
        new Composite<Attendee>(
                attendee -> attendee.setCommonName(attendeeData.name().isEmpty() ? null : attendeeData.name()),
                attendee -> attendee.setCalendarUserType(
                        attendeeData.attendeeType() == AttendeeData.AttendeeType.INDIVIDUAL ? CalendarUserType.INDIVIDUAL
                                : CalendarUserType.RESOURCE),
                attendee -> attendee.setParticipationLevel(new Switch<AttendeeData.Participation, ParticipationLevel>(
                        new Case<>(AttendeeData.Participation.NONE,
                                ParticipationLevel.FYI),
                        new Case<>(AttendeeData.Participation.OPTIONAL,
                                ParticipationLevel.OPTIONAL),
                        new Default<>(ParticipationLevel.REQUIRED)).value(attendeeData.participation())),
                attendee -> attendee.setParticipationStatus(new Switch<AttendeeData.Status, ParticipationStatus>(
                        new Case<>(AttendeeData.Status.ACCEPTED,
                                ParticipationStatus.ACCEPTED),
                        new Case<>(AttendeeData.Status.DECLINED,
                                ParticipationStatus.DECLINED),
                        new Case<>(AttendeeData.Status.TENTATIVE,
                                ParticipationStatus.TENTATIVE),
                        new Default<>(ParticipationStatus.NEEDS_ACTION))
                        .value(attendeeData.status())),
                attendee -> attendee.setRole(new Switch<>(
                        new Case<>(AttendeeData.Role.ORGANIZER, Role.CHAIR),
                        new Case<>(AttendeeData.Role.PERFORMER, Role.ATTENDEE),
                        new Default<>(Role.ATTENDEE)).
                        value(attendeeData.role())),
                attendee -> attendee.setRsvp(
                        attendee.getRsvp() == null && attendeeData.status() == AttendeeData.Status.NEEDS_ACTION
                                && attendeeData.participation() != AttendeeData.Participation.NONE)
        ).process(
                new Backed<>(
                        new First<>(
                                new Sieved<>(
                                        new Having<>(Attendee::getEmail, new Equals<>(attendeeData.email())),
                                        value.getAttendees())),
                        () -> new Processed<Attendee>(value::addAttendee).
                                value(new Attendee(attendeeData.name(), attendeeData.email()))).value());
    }
}
