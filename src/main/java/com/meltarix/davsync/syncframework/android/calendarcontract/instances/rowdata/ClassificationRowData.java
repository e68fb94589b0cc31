/*
 * Turns a ClassificationData value into the ACCESS_LEVEL column of an event insert or update, the
 * write-side counterpart of ClassificationEntity.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes the access level.
 */
public final class ClassificationRowData implements RowData<CalendarContract.Events>
{
    private final ClassificationData data;

    public ClassificationRowData(ClassificationData data)
    {
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // PRIVATE and CONFIDENTIAL get their own codes. PUBLIC and any other value are written as
        // ACCESS_DEFAULT, not ACCESS_PUBLIC, which ClassificationEntity still reads back as
        // PUBLIC.
        return builder.withValue(CalendarContract.Events.ACCESS_LEVEL, data.classification() == ClassificationData.Classification.PRIVATE ? CalendarContract.Events.ACCESS_PRIVATE
                : data.classification() == ClassificationData.Classification.CONFIDENTIAL ? CalendarContract.Events.ACCESS_CONFIDENTIAL : CalendarContract.Events.ACCESS_DEFAULT);
    }
}
