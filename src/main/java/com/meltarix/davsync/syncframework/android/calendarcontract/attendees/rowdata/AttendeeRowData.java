/*
 * Turns one attendee's data into the column values of a calendar provider attendee row, added onto
 * whatever insert or update builder the caller passes in.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract.Attendees;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * The values of an attendee row (the inverse of AndroidRowAttendeeData).
 */
public final class AttendeeRowData implements RowData<Attendees>
{
    private final AttendeeData attendee;

    public AttendeeRowData(AttendeeData attendee)
    {
        this.attendee = attendee;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // Only the organizer role gets the organizer relationship, and every other role is written
        // as a plain attendee. For the type, a resource wins over any participation, then optional
        // and none map to their own types, and every other participation is written as required.
        return builder.withValue(Attendees.ATTENDEE_EMAIL, attendee.email())
                .withValue(Attendees.ATTENDEE_NAME, attendee.name())
                .withValue(Attendees.ATTENDEE_RELATIONSHIP, attendee.role() == AttendeeData.Role.ORGANIZER ? Attendees.RELATIONSHIP_ORGANIZER : Attendees.RELATIONSHIP_ATTENDEE)
                .withValue(Attendees.ATTENDEE_TYPE, attendee.attendeeType() == AttendeeData.AttendeeType.RESOURCE ? Attendees.TYPE_RESOURCE
                        : attendee.participation() == AttendeeData.Participation.OPTIONAL ? Attendees.TYPE_OPTIONAL
                        : attendee.participation() == AttendeeData.Participation.NONE ? Attendees.TYPE_NONE : Attendees.TYPE_REQUIRED)
                .withValue(Attendees.ATTENDEE_STATUS, status(attendee.status()));
    }

    /**
     * Maps the three answered statuses one to one; every other status value falls through to
     * invited.
     */
    private static int status(AttendeeData.Status status)
    {
        switch (status)
        {
            case ACCEPTED:
                return Attendees.ATTENDEE_STATUS_ACCEPTED;
            case DECLINED:
                return Attendees.ATTENDEE_STATUS_DECLINED;
            case TENTATIVE:
                return Attendees.ATTENDEE_STATUS_TENTATIVE;
            default:
                return Attendees.ATTENDEE_STATUS_INVITED;
        }
    }
}
