// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.views;

import android.content.ContentProviderClient;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.views.BaseView;

/**
 * The Reminders of the calendar provider.
 */
public final class Reminders extends BaseView<CalendarContract.Reminders>
{
    public Reminders(ContentProviderClient client)
    {
        super(client, CalendarContract.Reminders.CONTENT_URI);
    }
}
