package com.meltarix.davsync.syncframework.defaults;

import java.util.NoSuchElementException;
import java.util.TimeZone;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.Single;
import org.dmfs.rfc5545.DateTime;

/**
 * This class represents the DateTime values of a CalendarProvider {@link org.dmfs.android.contentpal.RowSnapshot}.
 * <p>
 * The result is an allday {@link DateTime} if the {@code allDay} field equals {@code 1}, otherwise it's a {@link DateTime} in the time zone given by the
 * {@code eventTimezone} field of the row.
 */
public final class DateTimeRowValue implements Single<DateTime>
{
    private final RowSnapshot<?> row;
    private final String field;


    /**
     * Creates a new {@link DateTimeRowValue} for a field of a given row.
     *
     * @param row
     *         The row to take the values from. Unless it's an allday row, it must contain the {@code eventTimezone} field.
     * @param field
     *         The name of the field that contains the time as a {@code long}.
     */
    public DateTimeRowValue(RowSnapshot row, String field)
    {
        this.row = row;
        this.field = field;
    }


    @Override
    public DateTime value() throws NoSuchElementException
    {
        // Only the exact string "1" counts as all-day; a missing or other value falls through to
        // the timed branch.
        if ("1".equals(row.values().data("allDay", v -> v).value()))
        {
            // The time zone is null here because toAllDay drops the time part anyway.
            return new DateTime(null, row.values().data(field, Long::parseLong).value()).toAllDay();
        }
        else
        {
            // Throws NoSuchElementException if eventTimezone or the time field is absent from the
            // row.
            return new DateTime(row.values().data("eventTimezone", TimeZone::getTimeZone).value(), row.values().data(field, Long::parseLong).value());
        }
    }
}
