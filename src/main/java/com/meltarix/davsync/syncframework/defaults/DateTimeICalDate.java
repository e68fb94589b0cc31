/*
 * Converts a DateTime into a biweekly ICalDate, carrying over its instant and whether it has a
 * time part.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.single.Single;
import org.dmfs.rfc5545.DateTime;

import java.util.Date;

import biweekly.util.ICalDate;

/**
 * A {@link DateTime} as biweekly date: all-day dates without time, others with.
 */
public final class DateTimeICalDate implements Single<ICalDate>
{
    private final DateTime dateTime;

    public DateTimeICalDate(DateTime dateTime)
    {
        this.dateTime = dateTime;
    }

    @Override
    public ICalDate value()
    {
        // The second argument tells ICalDate whether it has a time component, so it is the
        // negation of isAllDay. The timestamp is in milliseconds since the epoch.
        return new ICalDate(new Date(dateTime.getTimestamp()), !dateTime.isAllDay());
    }
}
