/*
 * Reads SUMMARY as the title and DESCRIPTION as the description of a VEVENT.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The summary and description of a VEVENT.
 */
public final class VEventSubjectData implements SubjectData
{
    private final VEvent event;

    public VEventSubjectData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public String title()
    {
        // A missing property or value gives an empty string, so callers never see null.
        // PutSubjectData reverses this by writing no property for an empty string.
        return event.getSummary() == null || event.getSummary().getValue() == null ? "" : event.getSummary().getValue();
    }

    @Override
    public String description()
    {
        return event.getDescription() == null || event.getDescription().getValue() == null ? "" : event.getDescription().getValue();
    }

    @Override
    public Id<SubjectData> id()
    {
        return ID;
    }
}
