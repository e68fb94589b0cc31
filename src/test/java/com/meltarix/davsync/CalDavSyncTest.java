/*
 * Runs complete CalDAV sync passes of the app's sync adapter against the in-process DAV server and
 * checks the results in the calendar provider registered under Robolectric. Each test seeds one
 * calendar resource on the server in setUp, calls sync() one or more times, and between passes
 * changes data on the device through the content resolver or on the server through
 * DavTestServer.put and putStatus. The account's auth token and the server's expected bearer token
 * are set to the same value, so requests pass the server's check. Assertions read provider rows
 * back by sync id, href or title, and read server bodies by path.
 */
package com.meltarix.davsync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncservice.SyncAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.providers.CalendarProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A CalDAV sync through the sync adapter, between the loopback server and the stand-in calendar provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CalDavSyncTest
{
    /**
     * Account under which the adapter syncs; setUp registers it with the shadow account manager
     * before storing its token.
     */
    private static final Account ACCOUNT = new Account("user@example.com", "de.web.mobile.android.mail.account");
    /**
     * Server path of the seeded event inside the server's only calendar collection; the tests
     * expect the adapter to store this href per event, and they query it later as SYNC_DATA2.
     */
    private static final String MEETING = DavTestServer.CALENDAR + "meeting.ics";

    private DavTestServer server;
    private Application context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Registers the calendar provider class under its authority in the Robolectric
        // environment, before any sync or query runs.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        // The account must exist in the shadow account manager before an auth token can be stored
        // for it.
        shadowOf(AccountManager.get(context)).addAccount(ACCOUNT);
        // This token must equal the one the server is created with on the next line; on a mismatch
        // the server answers every request with 401.
        AccountManager.get(context).setAuthToken(ACCOUNT, "caldav", "secret-token");
        server = new DavTestServer("secret-token", "user@example.com");
        // Seeds one event before any sync: a timed event with a location, an organizer, one
        // accepted attendee and a display alarm 15 minutes before start. The put also raises the
        // server revision, so a sync without a token sees the resource as new.
        server.put(MEETING, "text/calendar", "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:meeting-1\r\n"
                + "DTSTAMP:20240101T000000Z\r\nDTSTART:20240110T090000Z\r\nDTEND:20240110T100000Z\r\nSUMMARY:Team meeting\r\nLOCATION:Room 1\r\n"
                + "ORGANIZER:mailto:boss@example.com\r\nATTENDEE;PARTSTAT=ACCEPTED:mailto:user@example.com\r\n"
                + "BEGIN:VALARM\r\nACTION:DISPLAY\r\nDESCRIPTION:Reminder\r\nTRIGGER:-PT15M\r\nEND:VALARM\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n");
    }

    @After
    public void tearDown()
    {
        // Stops the server at once, releasing the loopback port that was bound for this test.
        server.stop();
    }

    @Test
    public void syncsCalendarsAndEventsBothWays()
    {
        // First pass: discovery and initial download, with no I/O error counted.
        SyncResult result = sync();
        assertEquals(0, result.stats.numIoExceptions);

        // the calendar and its event, with alarm and attendee, are on the device
        long calendarId;
        // The calendar is found by its sync id, which the test expects to be the collection path;
        // its display name comes from the server's displayname property.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[] { "_id", CalendarContract.Calendars.CALENDAR_DISPLAY_NAME },
                CalendarContract.Calendars._SYNC_ID + " = ?", new String[] { DavTestServer.CALENDAR }, null))
        {
            assertTrue(cursor.moveToFirst());
            calendarId = cursor.getLong(0);
            assertEquals("Personal", cursor.getString(1));
        }
        long eventId;
        try (Cursor cursor = resolver.query(Events.CONTENT_URI, new String[] { "_id", Events.TITLE, Events.EVENT_LOCATION, Events.DTSTART, Events.SYNC_DATA2, Events._SYNC_ID },
                Events.CALENDAR_ID + " = ?", new String[] { String.valueOf(calendarId) }, null))
        {
            assertTrue(cursor.moveToFirst());
            eventId = cursor.getLong(0);
            assertEquals("Team meeting", cursor.getString(1));
            assertEquals("Room 1", cursor.getString(2));
            // The event's DTSTART from the served data, as epoch milliseconds in UTC.
            assertEquals(1704877200000L, cursor.getLong(3));
            // The resource href is expected in SYNC_DATA2, and the sync id is expected to be the
            // UID followed by "@master".
            assertEquals(MEETING, cursor.getString(4));
            assertEquals("meeting-1@master", cursor.getString(5));
        }
        try (Cursor cursor = resolver.query(CalendarContract.Reminders.CONTENT_URI, new String[] { CalendarContract.Reminders.MINUTES },
                CalendarContract.Reminders.EVENT_ID + " = ?", new String[] { String.valueOf(eventId) }, null))
        {
            assertTrue(cursor.moveToFirst());
            // The alarm trigger of minus 15 minutes is expected as a reminder of 15 minutes.
            assertEquals(15, cursor.getInt(0));
        }
        try (Cursor cursor = resolver.query(CalendarContract.Attendees.CONTENT_URI, new String[] { CalendarContract.Attendees.ATTENDEE_EMAIL },
                CalendarContract.Attendees.EVENT_ID + " = ?", new String[] { String.valueOf(eventId) }, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals("user@example.com", cursor.getString(0));
        }

        // an event made on the device goes to the server
        ContentValues lunch = new ContentValues();
        // A one-hour event (end minus start is 3600000 ms) with no UID and no href, so the adapter
        // has to create the server resource itself.
        lunch.put(Events.CALENDAR_ID, calendarId);
        lunch.put(Events.TITLE, "Lunch");
        lunch.put(Events.DTSTART, 1704888000000L);
        lunch.put(Events.DTEND, 1704891600000L);
        lunch.put(Events.EVENT_TIMEZONE, "Europe/Berlin");
        resolver.insert(Events.CONTENT_URI, lunch);

        // Second pass uploads the new event.
        sync();

        List<String> members = server.members(DavTestServer.CALENDAR);
        // Exactly two live members: the seeded meeting and the uploaded lunch.
        assertEquals(2, members.size());
        // The server returns members in insertion order, but the lunch path is taken as whichever
        // member is not the meeting, so the test depends neither on that order nor on the name the
        // adapter picks.
        String lunchPath = members.get(0).equals(MEETING) ? members.get(1) : members.get(0);
        // The body doubles as the failure message, so a mismatch shows what was uploaded.
        assertTrue(server.body(lunchPath), server.body(lunchPath).contains("SUMMARY:Lunch"));
        try (Cursor cursor = resolver.query(Events.CONTENT_URI, new String[] { Events.SYNC_DATA2, Events.DIRTY }, Events.TITLE + " = ?", new String[] { "Lunch" }, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals(lunchPath, cursor.getString(0));
            // After a successful upload the row must carry the server href and no longer be dirty.
            assertEquals(0, cursor.getInt(1));
        }

        // a change on the server updates the event on the device
        server.put(MEETING, "text/calendar", server.body(MEETING).replace("SUMMARY:Team meeting", "SUMMARY:Team meeting moved"));
        sync();
        try (Cursor cursor = resolver.query(Events.CONTENT_URI, new String[] { Events.TITLE }, Events.SYNC_DATA2 + " = ?", new String[] { MEETING }, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals("Team meeting moved", cursor.getString(0));
        }

        // syncing again duplicates nothing on either side
        sync();
        assertEquals(2, server.members(DavTestServer.CALENDAR).size());
        try (Cursor cursor = resolver.query(Events.CONTENT_URI, new String[] { Events._ID }, Events.CALENDAR_ID + " = ?", new String[] { String.valueOf(calendarId) }, null))
        {
            // The meeting and the lunch, each exactly once.
            assertEquals(2, cursor.getCount());
        }
    }

    @Test
    public void organizerOfAnEventMadeOnTheDeviceStaysOrganizer()
    {
        // Initial sync, so the calendar row exists before an event is added to it.
        sync();
        long calendarId = calendarId();
        ContentValues lunch = new ContentValues();
        lunch.put(Events.CALENDAR_ID, calendarId);
        lunch.put(Events.TITLE, "Lunch");
        lunch.put(Events.DTSTART, 1704888000000L);
        lunch.put(Events.DTEND, 1704891600000L);
        lunch.put(Events.EVENT_TIMEZONE, "Europe/Berlin");
        // The new row's id is the last segment of the returned URI; the attendee row below refers
        // to it.
        long lunchId = Long.parseLong(resolver.insert(Events.CONTENT_URI, lunch).getLastPathSegment());
        ContentValues organizer = new ContentValues();
        organizer.put(CalendarContract.Attendees.EVENT_ID, lunchId);
        organizer.put(CalendarContract.Attendees.ATTENDEE_EMAIL, "user@example.com");
        // Marks the user as organizer of the locally made event before it is uploaded.
        organizer.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_ORGANIZER);
        resolver.insert(CalendarContract.Attendees.CONTENT_URI, organizer);
        sync();

        // the event comes back from the server after a change there, its organizer still the organizer
        List<String> members = server.members(DavTestServer.CALENDAR);
        String lunchPath = members.get(0).equals(MEETING) ? members.get(1) : members.get(0);
        // Changing the summary on the server makes the next sync bring the server copy of the
        // event back to the device.
        server.put(lunchPath, "text/calendar", server.body(lunchPath).replace("SUMMARY:Lunch", "SUMMARY:Lunch moved"));
        sync();
        // The attendee is found through the event's new title with a subquery on the events table,
        // not through lunchId.
        try (Cursor cursor = resolver.query(CalendarContract.Attendees.CONTENT_URI, new String[] { CalendarContract.Attendees.ATTENDEE_RELATIONSHIP },
                CalendarContract.Attendees.ATTENDEE_EMAIL + " = ? AND " + CalendarContract.Attendees.EVENT_ID + " IN (SELECT _id FROM events WHERE title = ?)",
                new String[] { "user@example.com", "Lunch moved" }, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals(CalendarContract.Attendees.RELATIONSHIP_ORGANIZER, cursor.getInt(0));
        }
    }

    @Test
    public void editTheServerRefusesIsSentAgainOnTheNextSync()
    {
        sync();
        ContentValues moved = new ContentValues();
        moved.put(Events.TITLE, "Team meeting moved");
        // Edits the seeded event, found by its href, on the device only.
        resolver.update(Events.CONTENT_URI, moved, Events.SYNC_DATA2 + " = ?", new String[] { MEETING });
        // Makes the server answer every PUT with 412 and store nothing, so this pass's upload
        // fails.
        server.putStatus = 412;
        sync();
        // Zero restores normal PUT handling; the following pass must send the same edit again.
        server.putStatus = 0;
        sync();
        assertTrue(server.body(MEETING), server.body(MEETING).contains("SUMMARY:Team meeting moved"));
    }

    @Test
    public void exceptionOfANewEventIsSentWithItsEvent()
    {
        sync();
        long calendarId = calendarId();
        ContentValues standup = new ContentValues();
        standup.put(Events.CALENDAR_ID, calendarId);
        // Explicit UID, which the assertion below expects as the resource name on the server.
        standup.put(Events.UID_2445, "standup-1");
        standup.put(Events.TITLE, "Standup");
        standup.put(Events.DTSTART, 1704888000000L);
        // A 15-minute event repeating daily three times, given by a duration instead of an end
        // time.
        standup.put(Events.DURATION, "PT15M");
        standup.put(Events.RRULE, "FREQ=DAILY;COUNT=3");
        standup.put(Events.EVENT_TIMEZONE, "Europe/Berlin");
        long standupId = Long.parseLong(resolver.insert(Events.CONTENT_URI, standup).getLastPathSegment());
        // Copies the standup's values, so the second series differs only in UID and title.
        ContentValues review = new ContentValues(standup);
        review.put(Events.UID_2445, "review-1");
        review.put(Events.TITLE, "Review");
        resolver.insert(Events.CONTENT_URI, review);
        // an exception of the first event, made after the second event
        ContentValues moved = new ContentValues(standup);
        // The exception is a single occurrence, so it carries no rule of its own.
        moved.remove(Events.RRULE);
        moved.put(Events.ORIGINAL_ID, standupId);
        // The original instance is one day (86400000 ms) after the series start, which is its
        // second occurrence; the new start is one hour (3600000 ms) after that.
        moved.put(Events.ORIGINAL_INSTANCE_TIME, 1704974400000L);
        moved.put(Events.DTSTART, 1704978000000L);
        moved.put(Events.TITLE, "Standup moved");
        resolver.insert(Events.CONTENT_URI, moved);
        // One pass uploads both series and the exception.
        sync();

        String standupBody = server.body(DavTestServer.CALENDAR + "standup-1.ics");
        // The series resource must contain both the rule and the moved occurrence's summary, so
        // the exception went up inside the same resource as its series.
        assertTrue(standupBody, standupBody.contains("RRULE:") && standupBody.contains("SUMMARY:Standup moved"));
    }

    /**
     * Runs one full sync pass with a new adapter and returns its counters.
     */
    private SyncResult sync()
    {
        SyncResult result = new SyncResult();
        // try-with-resources closes the provider client once the pass ends.
        try (ContentProviderClient client = resolver.acquireContentProviderClient(CalendarContract.AUTHORITY))
        {
            // For each authority the adapter gets its configuration from CardDavSyncTest.config,
            // pointed at this test's server address.
            new SyncAdapter(context, (account, authority) -> CardDavSyncTest.config(authority, server.uri()))
                    .onPerformSync(ACCOUNT, new Bundle(), CalendarContract.AUTHORITY, client, result);
        }
        return result;
    }

    /**
     * Row id of the synced calendar; the test fails if that calendar is missing.
     */
    private long calendarId()
    {
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[] { "_id" },
                CalendarContract.Calendars._SYNC_ID + " = ?", new String[] { DavTestServer.CALENDAR }, null))
        {
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(0);
        }
    }
}
