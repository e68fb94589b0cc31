// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.tables;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.tables.BaseTable;

/**
 * The Attendees table of the calendar provider.
 */
public final class Attendees extends BaseTable<CalendarContract.Attendees>
{
    public Attendees()
    {
        super(CalendarContract.Attendees.CONTENT_URI);
    }
}
