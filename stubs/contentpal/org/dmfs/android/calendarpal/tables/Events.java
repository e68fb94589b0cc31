// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.tables;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.tables.BaseTable;

/**
 * The Events table of the calendar provider.
 */
public final class Events extends BaseTable<CalendarContract.Events>
{
    public Events()
    {
        super(CalendarContract.Events.CONTENT_URI);
    }
}
