/*
 * Records on an event row the version it was synced with, as SYNC_DATA1, and clears DIRTY in the
 * same update.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes the version (ETag) the instance was synced with (SYNC_DATA1) and marks it not dirty.
 */
public final class Versioned implements RowData<CalendarContract.Events>
{
    private final String version;

    public Versioned(String version)
    {
        this.version = version;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // Setting both in one builder keeps them together: the row is never marked clean without
        // its version, or the reverse.
        return builder.withValue(CalendarContract.Events.SYNC_DATA1, version).withValue(CalendarContract.Events.DIRTY, 0);
    }
}
