/*
 * Adds the instance's UID to an event insert or update as UID_2445, copied unchanged from
 * InstanceMetaData.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes the UID.
 */
public final class MetaRowData implements RowData<CalendarContract.Events>
{
    private final InstanceMetaData data;

    public MetaRowData(InstanceMetaData data)
    {
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        return builder.withValue(CalendarContract.Events.UID_2445, data.uid());
    }
}
