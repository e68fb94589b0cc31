/*
 * Drives a whole contacts sync through the binder of the sync service and checks what ends up in
 * the contacts provider. setUp starts a loopback HTTP server that serves one JSON page of two
 * contacts, sets its URL as the mail server's address book and then signs in. The test first
 * inserts a raw contact that the page does not list, then syncs twice. The handler and the test
 * share a page counter, which shows whether a sync loaded the page or got a not-modified answer.
 * sync() repeats startSync until the adapter stops answering that a sync is already running.
 */
package com.meltarix.davsync;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncservice.LegacySyncService;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.stubs.mailserver.MailServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.providers.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The legacy contacts sync, as the sync framework runs the manifest's LegacySyncService for a signed-in account, from a
 * loopback COMS contacts service (the address book of the account's mobile context) into the stand-in contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class LegacySyncAdapterTest
{
    /**
     * The page lists two contacts: the first has an extra field, and the second has no phone or
     * last name. The test expects exactly two raw contacts, so neither of these may stop the page
     * from loading.
     */
    private static final String PAGE = "{\"contact\":[{\"uri\":\"coms:carl\",\"firstName\":\"Carl\",\"lastName\":\"Coms\",\"emails\":[\"carl@example.com\"],"
            + "\"phones\":[\"+49 30 1234\"],\"unknownField\":1},{\"uri\":\"coms:dora\",\"firstName\":\"Dora\",\"emails\":[\"dora@example.com\"]}]}";

    private HttpServer server;
    private MailServer mailServer;
    private Account account;
    private String addressBook;
    /**
     * Only full 200 responses increment this counter; 401 and 304 answers leave it as it is, so it
     * tells the test how many syncs actually fetched the page.
     */
    private final AtomicInteger pageRequests = new AtomicInteger();
    private Application context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Registers the contacts provider under its authority, so the test's resolver queries and
        // the adapter's writes reach the same store.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsProviderStub.AUTHORITY);
        // Port 0 lets the system choose a free port. The address book URL is built from the bound
        // address afterwards, so it has to follow create.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        addressBook = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/contacts/";
        server.createContext("/contacts", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            // A request is served only if its Authorization header is "Bearer " followed by the
            // address book URL itself. Any other request gets 401, and -1 means no body.
            if (!("Bearer " + addressBook).equals(exchange.getRequestHeaders().getFirst("Authorization")))
            {
                exchange.sendResponseHeaders(401, -1);
            }
            else if ("\"v1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match")))
            {
                exchange.sendResponseHeaders(304, -1);
            }
            else
            {
                pageRequests.incrementAndGet();
                // The headers must be added before sendResponseHeaders, because that call sends
                // them.
                exchange.getResponseHeaders().add("ETag", "\"v1\"");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(body);
                }
            }
            // Also closes the exchange for the 401 and 304 branches, which never open the body
            // stream.
            exchange.close();
        });
        server.start();
        mailServer = BackgroundJobs.startMailServer();
        mailServer.addMailbox("anna@web.de", "secret");
        // The address book URI is set before sign-in, so the account is created with it already in
        // place.
        mailServer.addressBookUri = addressBook;
        // The signed-in account is converted to the android Account that the sync framework and
        // the raw contact rows use.
        account = BackgroundJobs.signIn("anna@web.de", "secret").getShallowAndroidAccount(context);
    }

    @After
    public void tearDown()
    {
        server.stop(0);
        mailServer.stop();
    }

    @Test
    public void loadsContactsAndDeletesThoseTheServiceDropped() throws Exception
    {
        // This raw contact belongs to the account and has a source id the page does not contain.
        // It is written with the sync adapter flag, as a synced row, so the first sync has to
        // delete it.
        ContentValues gone = new ContentValues();
        gone.put(RawContacts.ACCOUNT_NAME, account.name);
        gone.put(RawContacts.ACCOUNT_TYPE, account.type);
        gone.put(RawContacts.SOURCE_ID, "coms:gone");
        resolver.insert(RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), gone);

        sync();

        // Exactly one page load on the first sync.
        assertEquals(1, pageRequests.get());
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID, RawContacts.SOURCE_ID }, null, null, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals("coms:carl", cursor.getString(1));
            // Three rows before the sync (the inserted one plus the two from the page) and two
            // after it, so the contact the service dropped is gone.
            assertEquals(2, cursor.getCount());
            // Reads only the email data rows of the first raw contact, by its _ID and the email
            // mime type.
            try (Cursor data = resolver.query(Data.CONTENT_URI, new String[] { CommonDataKinds.Email.ADDRESS }, Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                    new String[] { cursor.getString(0), CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null))
            {
                assertTrue(data.moveToFirst());
                assertEquals("carl@example.com", data.getString(0));
            }
        }

        // the stored ETag is sent as sync token: nothing changed, so no page is loaded and nothing deleted
        sync();
        // The counter is still 1, so the second request was answered 304.
        assertEquals(1, pageRequests.get());
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, null, null, null))
        {
            // A 304 answer deletes nothing, so both contacts remain.
            assertEquals(2, cursor.getCount());
        }
    }

    /** Runs the sync as the sync framework does: through the binder of the manifest's service, as the system. */
    private void sync() throws Exception
    {
        // onBind needs the sync adapter action to return the adapter's binder, and asInterface
        // wraps that binder as the framework would.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(LegacySyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter")));
        // The binder calls are made under the system uid, the way the framework itself calls.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        AtomicReference<SyncResult> finished = new AtomicReference<>();
        do
        {
            // Cleared on every attempt, so waitFor waits for this attempt's onFinished and not for
            // a result left over from the previous attempt.
            finished.set(null);
            adapter.startSync(new ISyncContext.Stub()
            {
                @Override
                public void sendHeartbeat()
                {
                }

                @Override
                public void onFinished(SyncResult result)
                {
                    finished.set(result);
                }
            }, ContactsContract.AUTHORITY, account, new Bundle());
            // Polls until onFinished has stored a result; heartbeats are ignored.
            BackgroundJobs.waitFor("the sync", () -> finished.get() != null);
        }
        while (finished.get() == SyncResult.ALREADY_IN_PROGRESS); // the sync before is still ending
    }
}
