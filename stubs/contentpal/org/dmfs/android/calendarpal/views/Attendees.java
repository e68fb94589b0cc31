// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.views;

import android.content.ContentProviderClient;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.views.BaseView;

/**
 * The Attendees of the calendar provider.
 */
public final class Attendees extends BaseView<CalendarContract.Attendees>
{
    public Attendees(ContentProviderClient client)
    {
        super(client, CalendarContract.Attendees.CONTENT_URI);
    }
}
