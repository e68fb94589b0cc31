/*
 * Turns a FreeBusyData answer into the AVAILABILITY column of an event insert or update.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes the availability.
 */
public final class FreeBusyRowData implements RowData<CalendarContract.Events>
{
    private final FreeBusyData data;

    public FreeBusyRowData(FreeBusyData data)
    {
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // Only two codes are ever written, BUSY or FREE, so a tentative availability read from the
        // provider is stored back as busy.
        return builder.withValue(CalendarContract.Events.AVAILABILITY, data.busy() ? CalendarContract.Events.AVAILABILITY_BUSY : CalendarContract.Events.AVAILABILITY_FREE);
    }
}
