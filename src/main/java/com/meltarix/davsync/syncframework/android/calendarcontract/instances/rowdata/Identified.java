/*
 * Adds the instance id to an event insert or update as _SYNC_ID, the key that ties the local row
 * to the server's copy.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes the instance id (_SYNC_ID) the server knows the instance by.
 */
public final class Identified implements RowData<CalendarContract.Events>
{
    private final Id<?> id;

    public Identified(Id<?> id)
    {
        this.id = id;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // The id's toString() text is stored; the wildcard type lets any kind of Id be written.
        return builder.withValue(CalendarContract.Events._SYNC_ID, id.toString());
    }
}
