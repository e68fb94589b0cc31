/*
 * Adds an event's location to an insert or update as EVENT_LOCATION, copied unchanged from
 * LocationData.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes the location.
 */
public final class LocationRowData implements RowData<CalendarContract.Events>
{
    private final LocationData data;

    public LocationRowData(LocationData data)
    {
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        return builder.withValue(CalendarContract.Events.EVENT_LOCATION, data.location());
    }
}
