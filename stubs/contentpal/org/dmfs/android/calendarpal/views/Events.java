// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.views;

import android.content.ContentProviderClient;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.views.BaseView;

/**
 * The Events of the calendar provider.
 */
public final class Events extends BaseView<CalendarContract.Events>
{
    public Events(ContentProviderClient client)
    {
        super(client, CalendarContract.Events.CONTENT_URI);
    }
}
