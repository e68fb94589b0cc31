// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.views;

import android.content.ContentProviderClient;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.views.BaseView;

/**
 * The Calendars of the calendar provider.
 */
public final class Calendars extends BaseView<CalendarContract.Calendars>
{
    public Calendars(ContentProviderClient client)
    {
        super(client, CalendarContract.Calendars.CONTENT_URI);
    }
}
