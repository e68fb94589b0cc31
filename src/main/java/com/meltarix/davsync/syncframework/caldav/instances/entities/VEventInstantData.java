/*
 * Converts the start, the length, the recurrence rule, the RDATEs and the EXDATEs of a VEVENT into
 * rfc5545 DateTime, Duration and RecurrenceRule values. Every date goes through dateTime, which
 * chooses one of four forms: an all-day date, a time in the zone that the TimezoneInfo assigns to
 * that property, a floating time, or UTC. duration takes DURATION when present, else the gap from
 * DTSTART to DTEND, else a default. The time zone info is optional, and without it timed values
 * fall back to UTC.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Duration;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import biweekly.ICalVersion;
import biweekly.io.TimezoneAssignment;
import biweekly.io.TimezoneInfo;
import biweekly.io.WriteContext;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.property.DateOrDateTimeProperty;
import biweekly.property.ExceptionDates;
import biweekly.property.ICalProperty;
import biweekly.property.RecurrenceDates;
import biweekly.util.ICalDate;
import com.meltarix.davsync.syncframework.exceptions.SyncError;
import biweekly.component.VEvent;

/**
 * Start, duration and recurrence of a VEVENT, in the time zones its iCalendar object assigns.
 */
public final class VEventInstantData implements InstantData
{
    private final Optional<TimezoneInfo> timezoneInfo;
    private final VEvent event;

    public VEventInstantData(Optional<TimezoneInfo> timezoneInfo, VEvent event)
    {
        this.timezoneInfo = timezoneInfo;
        this.event = event;
    }

    @Override
    public DateTime dtStart()
    {
        // Requires the VEVENT to carry a DTSTART.
        return dateTime(event.getDateStart(), event.getDateStart().getValue());
    }

    @Override
    public Duration duration()
    {
        if (event.getDuration() != null)
        {
            // DURATION takes precedence over DTEND; its text form is parsed by the rfc5545
            // Duration parser.
            return Duration.parse(event.getDuration().getValue().toString());
        }
        DateTime start = dtStart();
        if (event.getDateEnd() != null)
        {
            DateTime end = dateTime(event.getDateEnd(), event.getDateEnd().getValue());
            // The gap in whole seconds, taken from the millisecond timestamps of both ends.
            long seconds = (end.getTimestamp() - start.getTimestamp()) / 1000L;
            // All-day events give whole days, so two all-day dates two days apart give 172800 s,
            // which is 2 days. Timed events keep seconds, so 90 minutes give 5400 s.
            return start.isAllDay() ? new Duration(1, (int) (seconds / 86400), 0) : new Duration(1, 0, (int) seconds);
        }
        // Without DURATION or DTEND, an all-day event lasts one day and a timed one has zero
        // length.
        return start.isAllDay() ? new Duration(1, 1, 0) : new Duration(1, 0, 0);
    }

    @Override
    public Iterable<DateTime> exDates()
    {
        List<DateTime> dates = new ArrayList<>();
        // Each EXDATE property may hold several dates; all of them are flattened into one list,
        // and each date keeps its own property for the time zone lookup.
        for (ExceptionDates exDates : event.getExceptionDates())
        {
            for (ICalDate date : exDates.getValues())
            {
                dates.add(dateTime(exDates, date));
            }
        }
        return dates;
    }

    @Override
    public Iterable<DateTime> rDates()
    {
        List<DateTime> dates = new ArrayList<>();
        // RDATEs are flattened the same way as EXDATEs.
        for (RecurrenceDates rDates : event.getRecurrenceDates())
        {
            for (ICalDate date : rDates.getDates())
            {
                dates.add(dateTime(rDates, date));
            }
        }
        return dates;
    }

    @Override
    public Optional<RecurrenceRule> rRule()
    {
        if (event.getRecurrenceRule() == null)
        {
            return Absent.absent();
        }
        // Without time zone info, an empty TimezoneInfo is used to write the rule.
        TimezoneInfo info = timezoneInfo.isPresent() ? timezoneInfo.value() : new TimezoneInfo();
        // The biweekly rule is converted to the rfc5545 type by writing it as iCalendar 2.0 RRULE
        // text and parsing that text again.
        String rule = new RecurrenceRuleScribe().writeText(event.getRecurrenceRule(), new WriteContext(ICalVersion.V2_0, info, null));
        try
        {
            return new Present<>(new RecurrenceRule(rule));
        }
        catch (InvalidRecurrenceRuleException e)
        {
            // A rule that the rfc5545 parser rejects aborts the sync with a SyncError that carries
            // the rule text.
            throw new SyncError("Can't parse RRULE " + rule, e);
        }
    }

    @Override
    public Id<InstantData> id()
    {
        return ID;
    }

    private DateTime dateTime(ICalProperty property, ICalDate date)
    {
        // Date-only values become all-day DateTimes. The raw components are used when present;
        // otherwise the fallback uses the Date-style getters, whose year counts from 1900 and
        // whose month counts from 0. Both paths end 0-based: raw month 3 becomes 2, and getMonth 2
        // becomes 3, then 2.
        if (!date.hasTime())
        {
            return new DateTime(date.getRawComponents() != null ? date.getRawComponents().getYear() : 1900 + date.getYear(),
                    (date.getRawComponents() != null ? date.getRawComponents().getMonth() : date.getMonth() + 1) - 1,
                    date.getRawComponents() != null ? date.getRawComponents().getDate() : date.getDate());
        }
        if (timezoneInfo.isPresent())
        {
            // A zone assigned to this property wins, and the instant is expressed in that zone.
            TimezoneAssignment assignment = timezoneInfo.value().getTimezone(property);
            if (assignment != null && assignment.getTimeZone() != null)
            {
                return new DateTime(assignment.getTimeZone(), date.getTime());
            }
            // A floating value keeps its wall-clock fields and no zone, so 09:30 stays 09:30
            // wherever it is read.
            if (timezoneInfo.value().isFloating(property) && date.getRawComponents() != null)
            {
                return new DateTime(date.getRawComponents().getYear(), date.getRawComponents().getMonth() - 1, date.getRawComponents().getDate(),
                        date.getRawComponents().getHour(), date.getRawComponents().getMinute(), date.getRawComponents().getSecond());
            }
        }
        // Everything else, including timed values when there is no time zone info, is the same
        // instant expressed in UTC.
        return new DateTime(TimeZone.getTimeZone("UTC"), date.getTime());
    }
}
