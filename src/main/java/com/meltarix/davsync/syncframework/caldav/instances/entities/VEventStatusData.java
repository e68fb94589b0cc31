/*
 * Maps the STATUS of a VEVENT to tentative, cancelled or confirmed, and reads a missing property
 * as confirmed.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The status of a VEVENT (CONFIRMED if it has none).
 */
public final class VEventStatusData implements StatusData
{
    private final VEvent event;

    public VEventStatusData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public Status status()
    {
        if (event.getStatus() == null)
        {
            return Status.CONFIRMED;
        }
        if (event.getStatus().isTentative())
        {
            return Status.TENTATIVE;
        }
        // Every other status value maps to CONFIRMED, so the result is never null.
        return event.getStatus().isCancelled() ? Status.CANCELLED : Status.CONFIRMED;
    }

    @Override
    public Id<StatusData> id()
    {
        return ID;
    }
}
