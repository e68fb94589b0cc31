/*
 * Supplies the location text of one calendar events row as LocationData, read from the wrapped
 * RowSnapshot.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

public final class LocationEntity implements LocationData
{
    private final RowSnapshot<CalendarContract.Events> instancesRowSnapshot;


    public LocationEntity(RowSnapshot<CalendarContract.Events> instancesRowSnapshot)
    {
        this.instancesRowSnapshot = instancesRowSnapshot;
    }

    @Override
    public String location()
    {
        // An absent eventLocation is reported as an empty string rather than as a missing value.
        return new Backed<>(instancesRowSnapshot.values().data("eventLocation", text -> text), "").value();
    }

    @Override
    public Id<LocationData> id()
    {
        // The fixed LocationData.ID is returned whatever the row holds.
        return LocationData.ID;
    }
}
