/*
 * Exposes the timing of one calendar events row as InstantData: start, duration, recurrence rule,
 * and the RDATE and EXDATE lists. Each accessor reads the wrapped RowSnapshot afresh, so the
 * snapshot is the only state held. Values kept in Android's own formats, such as seconds-only
 * durations and comma-joined date lists, are converted to RFC 5545 forms here.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.DateTimeRowValue;
import com.meltarix.davsync.syncframework.exceptions.SyncError;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.regex.Pattern;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterables.Split;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Duration;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;

/** @see InstantData */

public final class InstantEntity implements InstantData
{
    // Android stores durations like "P3600S", which lacks the "T" required by RFC 5545
    private static final Pattern ANDROID_DURATION_PATTERN = Pattern.compile("P\\d+S");

    private final RowSnapshot<CalendarContract.Events> instanceRowSnapshot;


    public InstantEntity(RowSnapshot<CalendarContract.Events> instanceRowSnapshot)
    {
        this.instanceRowSnapshot = instanceRowSnapshot;
    }

    @Override
    public DateTime dtStart()
    {
        return new DateTimeRowValue(instanceRowSnapshot, "dtstart").value();
    }

    /**
     * A stored duration is parsed with parseDuration; otherwise the span is dtend minus dtstart in
     * milliseconds, divided by 1000 and truncated to whole seconds, e.g. ends 90 minutes apart
     * give 5400 seconds.
     */
    @Override
    public Duration duration()
    {
        // without a duration column, derive the duration from dtend - dtstart
        return new Backed<>(
                new Mapped<>(InstantEntity::parseDuration, instanceRowSnapshot.values().data("duration", value -> value)),
                () -> new Duration(1, 0,
                        (int) ((new DateTimeRowValue(instanceRowSnapshot, "dtend").value().getTimestamp()
                                - dtStart().getTimestamp()) / 1000L))).value();
    }

    @Override
    public Optional<RecurrenceRule> rRule()
    {
        // An absent rrule gives an absent Optional, while text that RecurrenceRule rejects is
        // rethrown as a SyncError.
        return new Mapped<>(rule -> {
            try
            {
                return new RecurrenceRule(rule);
            }
            catch (InvalidRecurrenceRuleException e)
            {
                throw new SyncError("can't parse RRULE ", e);
            }
        }, instanceRowSnapshot.values().data("rrule", value -> value));
    }

    @Override
    public Iterable<DateTime> exDates()
    {
        return parseDates("exdate");
    }

    @Override
    public Iterable<DateTime> rDates()
    {
        return parseDates("rdate");
    }

    @Override
    public Id<InstantData> id()
    {
        return InstantData.ID;
    }

    private Iterable<DateTime> parseDates(String column)
    {
        // The event's time zone id, if stored, is used for every entry; without it null is passed
        // to DateTime.parse.
        Optional<String> timeZone = instanceRowSnapshot.values().data("eventTimezone", value -> value);
        // A missing column becomes an empty string, and the sieve drops empty pieces, so an absent
        // column or a trailing comma adds no entries, while two comma-separated values give two
        // DateTimes.
        return new org.dmfs.jems.iterable.decorators.Mapped<>(
                date -> DateTime.parse(timeZone.isPresent() ? timeZone.value() : null, date.toString()),
                new Sieved<>(date -> date.length() > 0,
                        new Split(new Backed<>(instanceRowSnapshot.values().data(column, value -> value), "").value(), ',')));
    }

    private static Duration parseDuration(String duration)
    {
        // matches() must cover the whole text, so only the seconds-only form is rewritten, e.g.
        // P3600S becomes PT3600S, while P1D passes through unchanged.
        return Duration.parse(ANDROID_DURATION_PATTERN.matcher(duration).matches() ? "PT" + duration.substring(1) : duration);
    }
}
