/*
 * Reads the LOCATION of a VEVENT as plain text.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The location of a VEVENT.
 */
public final class VEventLocationData implements LocationData
{
    private final VEvent event;

    public VEventLocationData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public String location()
    {
        // A missing property or value yields an empty string, never null; PutLocationData turns an
        // empty string back into no property.
        return event.getLocation() == null || event.getLocation().getValue() == null ? "" : event.getLocation().getValue();
    }

    @Override
    public Id<LocationData> id()
    {
        return ID;
    }
}
