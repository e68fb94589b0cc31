/*
 * Names every event column the sync reads from the provider, so one query can load the values that
 * all event and instance code needs.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events.projections;

import android.provider.CalendarContract.Events;

import org.dmfs.android.contentpal.Projection;

/**
 * All event columns the sync reads.
 */
public final class FullEventProjection implements Projection<Events>
{
    @Override
    public String[] toArray()
    {
        // A new array is built on every call, so callers may change it without affecting others.
        return new String[] {
                Events._ID, Events.CALENDAR_ID, Events._SYNC_ID, Events.SYNC_DATA1, Events.SYNC_DATA2, Events.SYNC_DATA3, Events.SYNC_DATA4,
                Events.TITLE, Events.DESCRIPTION, Events.EVENT_LOCATION, Events.STATUS, Events.ACCESS_LEVEL, Events.AVAILABILITY, Events.UID_2445,
                Events.ORGANIZER, Events.DTSTART, Events.DTEND, Events.DURATION, Events.ALL_DAY, Events.EVENT_TIMEZONE, Events.RRULE, Events.RDATE,
                Events.EXDATE, Events.ORIGINAL_ID, Events.ORIGINAL_INSTANCE_TIME, Events.DIRTY, Events.DELETED, Events.LAST_SYNCED };
    }
}
