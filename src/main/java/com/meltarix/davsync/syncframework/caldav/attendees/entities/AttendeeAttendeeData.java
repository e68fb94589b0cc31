/*
 * Exposes a biweekly Attendee property as AttendeeData by translating each field when it is read.
 * The text fields fall back to an empty string when the property lacks them. The enumerated
 * parameters go through a Switch that maps biweekly values to the model's enums, with a Default
 * for any value that is not listed. Nothing is cached: each call reads the wrapped Attendee again,
 * and the id is derived from this object through TYPE.
 */
package com.meltarix.davsync.syncframework.caldav.attendees.entities;

import biweekly.parameter.CalendarUserType;
import biweekly.parameter.ParticipationLevel;
import biweekly.parameter.ParticipationStatus;
import biweekly.property.Attendee;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.Switch;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.combined.Backed;

/**
 * Implementation of {@link AttendeeData} using biweekly's {@link Attendee}.
 *
 */
public final class AttendeeAttendeeData implements AttendeeData {

    /**
     * The wrapped biweekly property; every accessor reads from it on each call.
     */
    private final Attendee attendee;

    public AttendeeAttendeeData(Attendee attendee) {
        this.attendee = attendee;
    }


    @Override
    public String email() {
        // NullSafe wraps the possibly null email and Backed supplies "" when it is absent, so this
        // method never returns null.
        return new Backed<>(new NullSafe<>(attendee.getEmail()), "").value();
    }


    @Override
    public String name() {
        // Same fallback as email(): an attendee without a common name yields "".
        return new Backed<>(new NullSafe<>(attendee.getCommonName()), "").value();
    }


    @Override
    public Role role() {
        // Several biweekly roles collapse to two: CHAIR and OWNER count as ORGANIZER, and DELEGATE
        // counts as ATTENDEE. Any unlisted role falls back to ATTENDEE. Example: a CHAIR attendee
        // reports ORGANIZER.
        return new Switch<>(
                new Case<>(biweekly.parameter.Role.ATTENDEE, Role.ATTENDEE),
                new Case<>(biweekly.parameter.Role.ORGANIZER, Role.ORGANIZER),
                new Case<>(biweekly.parameter.Role.CHAIR, Role.ORGANIZER),
                new Case<>(biweekly.parameter.Role.OWNER, Role.ORGANIZER),
                new Case<>(biweekly.parameter.Role.DELEGATE, Role.ATTENDEE),
                new Default<>(Role.ATTENDEE)).value(attendee.getRole());
    }


    @Override
    public Participation participation() {
        // FYI maps to NONE. Any level not listed is treated as REQUIRED.
        return new Switch<>(
                new Case<ParticipationLevel, Participation>(
                        ParticipationLevel.REQUIRED, Participation.REQUIRED),
                new Case<ParticipationLevel, Participation>(
                        ParticipationLevel.OPTIONAL, Participation.OPTIONAL),
                new Case<ParticipationLevel, Participation>(
                        ParticipationLevel.FYI, Participation.NONE),
                new Default<>(Participation.REQUIRED)
                ).value(attendee.getParticipationLevel());
    }


    @Override
    public Status status() {
        // The four listed statuses map one to one. Every other participation status reports
        // NEEDS_ACTION.
        return new Switch<>(
                new Case<ParticipationStatus, Status>(
                        ParticipationStatus.ACCEPTED, Status.ACCEPTED),
                new Case<ParticipationStatus, Status>(
                        ParticipationStatus.DECLINED, Status.DECLINED),
                new Case<ParticipationStatus, Status>(
                        ParticipationStatus.TENTATIVE, Status.TENTATIVE),
                new Case<ParticipationStatus, Status>(
                        ParticipationStatus.NEEDS_ACTION, Status.NEEDS_ACTION),
                new Default<>(Status.NEEDS_ACTION)
        ).value(attendee.getParticipationStatus());
    }


    @Override
    public AttendeeType attendeeType() {
        // Only INDIVIDUAL and RESOURCE are told apart. Every other calendar user type is reported
        // as INDIVIDUAL.
        return new Switch<>(
                new Case<CalendarUserType, AttendeeType>(
                        CalendarUserType.INDIVIDUAL, AttendeeType.INDIVIDUAL),
                new Case<CalendarUserType, AttendeeType>(
                        CalendarUserType.RESOURCE, AttendeeType.RESOURCE),
                new Default<>(AttendeeType.INDIVIDUAL)
        ).value(attendee.getCalendarUserType());
    }


    @Override
    public Id<AttendeeData> id() {
        // The id is derived by TYPE from this instance, so it is recomputed from the attendee's
        // current values on each call.
        return TYPE.idOf(this);
    }
}
