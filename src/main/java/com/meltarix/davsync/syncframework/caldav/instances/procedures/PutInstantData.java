/*
 * Writes an instance's timing onto a VEvent: start, duration, the start's timezone, the recurrence
 * rule, and the exception and recurrence dates. Existing values are replaced rather than merged,
 * so afterwards the event reflects only what the InstantData holds.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalVersion;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.io.ParseContext;
import biweekly.io.TimezoneAssignment;
import biweekly.io.scribe.property.ICalPropertyScribe;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.parameter.ICalParameters;
import biweekly.property.DateStart;
import biweekly.property.ExceptionDates;
import biweekly.property.RecurrenceDates;
import biweekly.property.RecurrenceRule;
import biweekly.util.Duration;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.DateTimeICalDate;

import org.dmfs.jems.procedure.BiProcedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.elementary.Frozen;

public final class PutInstantData implements BiProcedure<ICalendar, VEvent>
{
    private final InstantData instantData;


    public PutInstantData(final InstantData instantData)
    {
        this.instantData = instantData;
    }


    @Override
    public void process(final ICalendar biweekly, VEvent vEvent)
    {
        // The duration is converted through its text form, which relies on toString producing the
        // iCalendar duration syntax that Duration.parse accepts.
        vEvent.setDateStart(new DateStart((new DateTimeICalDate(instantData.dtStart()).value())));
        vEvent.setDuration(Duration.parse(instantData.duration().toString()));
        // Only non-floating starts register their zone in the calendar's timezone info, keyed by
        // the start property and named by the zone's id. Floating starts get no assignment.
        if (!instantData.dtStart().isFloating())
        {
            final TimezoneAssignment timeInfo = new TimezoneAssignment(instantData.dtStart().getTimeZone(), instantData.dtStart().getTimeZone().getID());
            biweekly.getTimezoneInfo().setTimezone(vEvent.getDateStart(), timeInfo);
        }
        // The rule text is parsed with biweekly's RRULE scribe under an iCalendar 2.0 context.
        // Frozen is evaluated right away, so parsing happens once per call. An absent rule passes
        // null, which leaves the event without a rule.
        vEvent.setRecurrenceRule(instantData.rRule().isPresent()
                ? new Frozen<RecurrenceRule>(
                () -> {
                    final ICalPropertyScribe<RecurrenceRule> rRuleScribe = new RecurrenceRuleScribe();
                    final ParseContext parseContext = new ParseContext();
                    parseContext.setVersion(ICalVersion.V2_0);
                    return rRuleScribe.parseText(
                            instantData.rRule().value().toString(),
                            null,
                            new ICalParameters(),
                            parseContext);
                }).value()
                : null
        );

        // Clearing before adding makes this a replacement. With no exception dates the event ends
        // up with none; otherwise all dates go into one EXDATE property.
        vEvent.getExceptionDates().clear();
        if (instantData.exDates().iterator().hasNext())
        {
            final ExceptionDates exDates = new ExceptionDates();
            new ForEach<>(instantData.exDates()).process(date -> exDates.getValues().add(new DateTimeICalDate(date).value()));
            vEvent.addExceptionDates(exDates);
        }
        // Recurrence dates follow the same pattern: they are cleared first, then at most one RDATE
        // property is added, holding every date.
        vEvent.getRecurrenceDates().clear();
        if (instantData.rDates().iterator().hasNext())
        {
            final RecurrenceDates rDates = new RecurrenceDates();
            new ForEach<>(instantData.rDates()).process(date -> rDates.getDates().add(new DateTimeICalDate(date).value()));
            vEvent.addRecurrenceDates(rDates);
        }
    }
}
