/*
 * Reports a VEVENT as busy unless its TRANSP property says transparent.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * Whether a VEVENT blocks time: only TRANSPARENT events don't.
 */
public final class VEventFreeBusyData implements FreeBusyData
{
    private final VEvent event;

    public VEventFreeBusyData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public boolean busy()
    {
        // A missing TRANSP counts as busy, and so does any value other than transparent, such as
        // OPAQUE.
        return event.getTransparency() == null || !event.getTransparency().isTransparent();
    }

    @Override
    public Id<FreeBusyData> id()
    {
        return ID;
    }
}
