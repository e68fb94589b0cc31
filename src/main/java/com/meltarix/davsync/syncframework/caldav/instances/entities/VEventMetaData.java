/*
 * Exposes the UID value of a VEVENT as instance metadata.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The UID of a VEVENT.
 */
public final class VEventMetaData implements InstanceMetaData
{
    private final VEvent event;

    public VEventMetaData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public String uid()
    {
        // Requires the VEVENT to carry a UID property.
        return event.getUid().getValue();
    }

    @Override
    public Id<InstanceMetaData> id()
    {
        return ID;
    }
}
