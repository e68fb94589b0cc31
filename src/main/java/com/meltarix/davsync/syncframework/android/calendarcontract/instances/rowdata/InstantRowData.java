/*
 * Turns an InstantData value into the timing columns of an event row: start, all-day flag, time
 * zone, recurrence rule, RDATE/EXDATE lists, and either an end time or a duration. Every column is
 * set on each call, so stale values from an earlier write are overwritten or cleared.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

import org.dmfs.rfc5545.DateTime;

/**
 * Writes start, duration (or end of a single event), all-day flag, time zone and recurrence. Recurring events get a DURATION, others a DTEND.
 */
public final class InstantRowData implements RowData<CalendarContract.Events>
{
    private final InstantData data;

    public InstantRowData(InstantData data)
    {
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        DateTime start = data.dtStart();
        // An event counts as recurring if it has a rule or at least one RDATE; EXDATEs alone do
        // not make it recurring.
        boolean recurring = data.rRule().isPresent() || data.rDates().iterator().hasNext();
        builder = builder.withValue(CalendarContract.Events.DTSTART, start.getTimestamp())
                .withValue(CalendarContract.Events.ALL_DAY, start.isAllDay() ? 1 : 0)
                .withValue(CalendarContract.Events.EVENT_TIMEZONE, start.isAllDay() || start.isFloating() ? "UTC" : start.getTimeZone().getID())
                .withValue(CalendarContract.Events.RRULE, data.rRule().isPresent() ? data.rRule().value().toString() : null)
                .withValue(CalendarContract.Events.RDATE, dates(data.rDates()))
                .withValue(CalendarContract.Events.EXDATE, dates(data.exDates()));
        // Exactly one of DURATION and DTEND is set and the other is nulled. For example, a
        // one-hour event starting at 10:00 without rule or RDATE gets DTEND 11:00; the same event
        // with an RRULE instead gets the duration text and DTEND null.
        return recurring
                ? builder.withValue(CalendarContract.Events.DURATION, data.duration().toString()).withValue(CalendarContract.Events.DTEND, null)
                : builder.withValue(CalendarContract.Events.DTEND, start.addDuration(data.duration()).getTimestamp()).withValue(CalendarContract.Events.DURATION, null);
    }

    /**
     * Joins dates with commas, e.g. two dates become "d1,d2". An empty iterable gives null rather
     * than "", so the column is cleared.
     */
    private static String dates(Iterable<DateTime> dates)
    {
        StringBuilder sb = new StringBuilder();
        for (DateTime date : dates)
        {
            sb.append(sb.length() > 0 ? "," : "").append(date.toString());
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
