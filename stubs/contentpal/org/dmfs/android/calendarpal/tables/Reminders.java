// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.tables;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.tables.BaseTable;

/**
 * The Reminders table of the calendar provider.
 */
public final class Reminders extends BaseTable<CalendarContract.Reminders>
{
    public Reminders()
    {
        super(CalendarContract.Reminders.CONTENT_URI);
    }
}
