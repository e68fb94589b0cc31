/*
 * Declares an attendee entity keyed by email address. The enums give the role, the participation,
 * the response status and whether the attendee is a person or a resource. TYPE derives the id from
 * the lowercased email, so addresses differing only in case are the same attendee. valuesEqual
 * additionally requires the same name and the same values of all four enums.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Locale;

/**
 * An attendee of an instance, identified by email address.
 */
public interface AttendeeData extends Entity<AttendeeData>
{
    enum Role
    {
        ATTENDEE, ORGANIZER, PERFORMER
    }

    enum Participation
    {
        NONE, REQUIRED, OPTIONAL
    }

    enum Status
    {
        NEEDS_ACTION, ACCEPTED, DECLINED, TENTATIVE
    }

    enum AttendeeType
    {
        INDIVIDUAL, RESOURCE
    }

    Type<AttendeeData> TYPE = new Type<AttendeeData>()
    {
        @Override
        public Id<AttendeeData> idOf(AttendeeData e)
        {
            return new StringId<>(TYPE, e.email().toLowerCase(Locale.ENGLISH));
        }

        @Override
        public boolean valuesEqual(AttendeeData left, AttendeeData right)
        {
            // The email is compared case-insensitively to match the id rule. All other fields must
            // match exactly, so a change of status alone makes two attendees with the same id
            // differ.
            return left.email().equalsIgnoreCase(right.email()) && left.name().equals(right.name()) && left.role() == right.role()
                    && left.participation() == right.participation() && left.status() == right.status() && left.attendeeType() == right.attendeeType();
        }
    };

    String email();

    String name();

    Role role();

    Participation participation();

    Status status();

    AttendeeType attendeeType();
}
