/*
 * Turns a StatusData value into the STATUS column of an event insert or update, the write-side
 * counterpart of StatusEntity.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes the status.
 */
public final class StatusRowData implements RowData<CalendarContract.Events>
{
    private final StatusData data;

    public StatusRowData(StatusData data)
    {
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // TENTATIVE and CANCELLED get their own codes; CONFIRMED and any other value are written
        // as STATUS_CONFIRMED.
        return builder.withValue(CalendarContract.Events.STATUS, data.status() == StatusData.Status.TENTATIVE ? CalendarContract.Events.STATUS_TENTATIVE
                : data.status() == StatusData.Status.CANCELLED ? CalendarContract.Events.STATUS_CANCELED : CalendarContract.Events.STATUS_CONFIRMED);
    }
}
