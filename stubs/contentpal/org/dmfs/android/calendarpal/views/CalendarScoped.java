// Stand-in for the CalendarPal library (org.dmfs.android.calendarpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.calendarpal.views;

import android.content.ContentProviderClient;
import android.net.Uri;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;

/**
 * The events of one calendar.
 */
public final class CalendarScoped implements View<CalendarContract.Events>
{
    private final RowSnapshot<CalendarContract.Calendars> calendar;
    private final View<CalendarContract.Events> delegate;

    public CalendarScoped(RowSnapshot<CalendarContract.Calendars> calendar, View<CalendarContract.Events> delegate)
    {
        this.calendar = calendar;
        this.delegate = delegate;
    }

    @Override
    public ContentProviderClient client()
    {
        return delegate.client();
    }

    @Override
    public Uri uri()
    {
        return delegate.uri();
    }

    @Override
    public Predicate<? super CalendarContract.Events> scope()
    {
        return new AllOf<CalendarContract.Events>(delegate.scope(), new EqArg<>(CalendarContract.Events.CALENDAR_ID, calendar.values().data("_id", s -> s).value()));
    }

    @Override
    public String sorting()
    {
        return delegate.sorting();
    }
}
