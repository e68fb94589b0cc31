/*
 * Adds organizer information to an event insert or update and decides from the organizer address
 * whether guests may modify the event.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.jems.predicate.Predicate;

/**
 * Writes the organizer; events organized by the user may be changed by attendees' replies only, others are not the user's
 * to change (GUESTS_CAN_MODIFY 0).
 */
public final class SchedulingRowData implements RowData<CalendarContract.Events>
{
    private final SchedulingData data;
    private final Predicate<String> isUserAddress;

    public SchedulingRowData(SchedulingData data, Predicate<String> isUserAddress)
    {
        this.data = data;
        this.isUserAddress = isUserAddress;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // An absent organizer becomes null, which clears ORGANIZER and drives the permission rule
        // below.
        String organizer = data.organizer().isPresent() ? data.organizer().value() : null;
        return builder.withValue(CalendarContract.Events.ORGANIZER, organizer)
                .withValue(CalendarContract.Events.HAS_ATTENDEE_DATA, 1)
                .withValue(CalendarContract.Events.GUESTS_CAN_MODIFY, organizer == null || isUserAddress.satisfiedBy(organizer) ? 1 : 0);
    }
}
