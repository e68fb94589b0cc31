/*
 * Writes the title to SUMMARY and the description to DESCRIPTION of a VEVENT.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Writes title and description to the VEVENT.
 */
public final class PutSubjectData implements BiProcedure<ICalendar, VEvent>
{
    private final SubjectData data;

    public PutSubjectData(SubjectData data)
    {
        this.data = data;
    }

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        // An empty string passes null, so no empty SUMMARY or DESCRIPTION is written; each of the
        // two fields is decided on its own.
        event.setSummary(data.title().isEmpty() ? null : data.title());
        event.setDescription(data.description().isEmpty() ? null : data.description());
    }
}
