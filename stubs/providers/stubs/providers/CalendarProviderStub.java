// Stand-in for Android's calendar provider, which Robolectric lacks; written from the columns and behaviour the davsync
// sync adapters use.
package stubs.providers;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendars, events, reminders, attendees and sync state of com.android.calendar. Events take the account of their
 * calendar, reminders and attendees that of their event. Changes by apps mark events dirty, their deletes only flag
 * them deleted; sync adapter deletes remove rows with their reminders and attendees.
 */
public final class CalendarProviderStub extends TableProvider
{
    public static final String AUTHORITY = CalendarContract.AUTHORITY;

    @Override
    protected void createTables()
    {
        table("calendars", "account_name", "account_type", "_sync_id", "cal_sync1", "cal_sync2", "name", "calendar_displayName",
                "calendar_color INTEGER", "calendar_access_level INTEGER", "ownerAccount", "sync_events INTEGER DEFAULT 1", "visible INTEGER DEFAULT 1",
                "dirty INTEGER DEFAULT 0", "deleted INTEGER DEFAULT 0");
        table("events", "calendar_id INTEGER", "account_name", "account_type", "_sync_id", "sync_data1", "sync_data2", "sync_data3", "sync_data4",
                "sync_data5", "title", "description", "eventLocation", "eventStatus INTEGER", "accessLevel INTEGER", "availability INTEGER", "uid2445",
                "organizer", "dtstart INTEGER", "dtend INTEGER", "duration", "allDay INTEGER DEFAULT 0", "eventTimezone", "rrule", "rdate", "exdate",
                "original_id INTEGER", "original_sync_id", "originalInstanceTime INTEGER", "hasAttendeeData INTEGER", "guestsCanModify INTEGER",
                "dirty INTEGER DEFAULT 0", "deleted INTEGER DEFAULT 0", "lastSynced INTEGER DEFAULT 0");
        table("reminders", "event_id INTEGER", "minutes INTEGER", "method INTEGER", "account_name", "account_type");
        table("attendees", "event_id INTEGER", "attendeeEmail", "attendeeName", "attendeeRelationship INTEGER", "attendeeType INTEGER",
                "attendeeStatus INTEGER", "account_name", "account_type");
        // This is a plain table, so duplicate rows for one account are kept. The platform's sync
        // state table holds one row per account name and type and replaces the old row on insert.
        table("syncstate", "account_name", "account_type", "data BLOB");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        String table = table(uri);
        ContentValues v = new ContentValues(values);
        if ("events".equals(table))
        {
            // Required event columns are not checked here. The platform calendar provider rejects
            // an event without calendar_id or dtstart with IllegalArgumentException.
            copyAccount("calendars", v.getAsLong("calendar_id"), v);
            if (!isSyncAdapter(uri))
            {
                v.put("dirty", 1);
            }
        }
        else if ("reminders".equals(table) || "attendees".equals(table))
        {
            copyAccount("events", v.getAsLong("event_id"), v);
            if (!isSyncAdapter(uri))
            {
                markDirty(v.getAsLong("event_id"));
            }
        }
        return super.insert(uri, v);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        ContentValues v = new ContentValues(values);
        // Only event updates set dirty here. The platform calendar provider also marks the parent
        // event dirty when an app updates its reminders or attendees.
        if (!isSyncAdapter(uri) && "events".equals(table(uri)))
        {
            v.put("dirty", 1);
        }
        return super.update(uri, v, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String table = table(uri);
        if ("events".equals(table) || "calendars".equals(table))
        {
            List<Long> ids = ids(table, where(uri, selection), selectionArgs);
            for (Long id : ids)
            {
                if ("calendars".equals(table))
                {
                    for (Long event : ids("events", "calendar_id = ?", new String[] { String.valueOf(id) }))
                    {
                        deleteEvent(event);
                    }
                    db().delete("calendars", "_id = ?", new String[] { String.valueOf(id) });
                }
                else if (isSyncAdapter(uri))
                {
                    deleteEvent(id);
                }
                else
                {
                    db().execSQL("UPDATE events SET deleted = 1, dirty = 1 WHERE _id = ?", new Object[] { id });
                }
            }
            return ids.size();
        }
        if (!isSyncAdapter(uri) && ("reminders".equals(table) || "attendees".equals(table)))
        {
            try (Cursor cursor = db().query(table, new String[] { "event_id" }, where(uri, selection), selectionArgs, null, null, null))
            {
                while (cursor.moveToNext())
                {
                    markDirty(cursor.getLong(0));
                }
            }
        }
        return super.delete(uri, selection, selectionArgs);
    }

    private void deleteEvent(long id)
    {
        String[] args = { String.valueOf(id) };
        db().delete("reminders", "event_id = ?", args);
        db().delete("attendees", "event_id = ?", args);
        db().delete("events", "_id = ?", args);
    }

    private void copyAccount(String table, Long id, ContentValues values)
    {
        if (id == null)
        {
            return;
        }
        try (Cursor cursor = db().query(table, new String[] { "account_name", "account_type" }, "_id = ?", new String[] { String.valueOf(id) }, null, null, null))
        {
            if (cursor.moveToFirst())
            {
                values.put("account_name", cursor.getString(0));
                values.put("account_type", cursor.getString(1));
            }
        }
    }

    private void markDirty(Long eventId)
    {
        if (eventId != null)
        {
            db().execSQL("UPDATE events SET dirty = 1 WHERE _id = ?", new Object[] { eventId });
        }
    }

    private List<Long> ids(String table, String selection, String[] args)
    {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db().query(table, new String[] { "_id" }, selection, args, null, null, null))
        {
            while (cursor.moveToNext())
            {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }
}
