// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.operations;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.InsertOperation;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Inserts a row belonging to an event (attendee, reminder), setting its event_id to that event.
 */
public final class EventRelated<T> implements InsertOperation<T>
{
    private final RowSnapshot<CalendarContract.Events> event;
    private final InsertOperation<T> delegate;

    public EventRelated(RowSnapshot<CalendarContract.Events> event, InsertOperation<T> delegate)
    {
        this.event = event;
        this.delegate = delegate;
    }

    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext context)
    {
        return event.reference().builderWithReferenceData(context, delegate.contentOperationBuilder(context), "event_id");
    }
}
