/*
 * Adds title and description to an event insert or update, copied unchanged from SubjectData.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Writes title and description.
 */
public final class SubjectRowData implements RowData<CalendarContract.Events>
{
    private final SubjectData data;

    public SubjectRowData(SubjectData data)
    {
        this.data = data;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // Both columns are written on every call, so a null from SubjectData clears the existing
        // title or description.
        return builder.withValue(CalendarContract.Events.TITLE, data.title()).withValue(CalendarContract.Events.DESCRIPTION, data.description());
    }
}
