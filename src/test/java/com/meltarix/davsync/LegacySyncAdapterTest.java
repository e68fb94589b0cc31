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
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncservice.LegacySyncAdapter;
import com.meltarix.portal.k9ui.sync.contacts.communication.ComsServerCommunicator;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.providers.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy contacts sync from a loopback COMS contacts service into the stand-in contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySyncAdapterTest
{
    private static final Account ACCOUNT = new Account("user@example.com", "de.web.mobile.android.mail.account");
    private static final String PAGE = "{\"contact\":[{\"uri\":\"coms:carl\",\"firstName\":\"Carl\",\"lastName\":\"Coms\",\"emails\":[\"carl@example.com\"],"
            + "\"phones\":[\"+49 30 1234\"],\"unknownField\":1}]}";

    private HttpServer server;
    private final AtomicInteger pageRequests = new AtomicInteger();
    private Application context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsProviderStub.AUTHORITY);
        shadowOf(AccountManager.get(context)).addAccount(ACCOUNT);
        AccountManager.get(context).setAuthToken(ACCOUNT, "legacy_coms", "coms-token");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/contacts", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            if (!"Bearer coms-token".equals(exchange.getRequestHeaders().getFirst("Authorization")))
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
                exchange.getResponseHeaders().add("ETag", "\"v1\"");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        ComsServerCommunicator.setEndpoint(URI.create("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/contacts"));
    }

    @After
    public void tearDown()
    {
        server.stop(0);
    }

    @Test
    public void loadsContactsAndDeletesThoseTheServiceDropped()
    {
        ContentValues gone = new ContentValues();
        gone.put(RawContacts.ACCOUNT_NAME, ACCOUNT.name);
        gone.put(RawContacts.ACCOUNT_TYPE, ACCOUNT.type);
        gone.put(RawContacts.SOURCE_ID, "coms:gone");
        resolver.insert(RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), gone);

        sync();

        assertEquals(1, pageRequests.get());
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID, RawContacts.SOURCE_ID }, null, null, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals("coms:carl", cursor.getString(1));
            assertEquals(1, cursor.getCount());
            try (Cursor data = resolver.query(Data.CONTENT_URI, new String[] { CommonDataKinds.Email.ADDRESS }, Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                    new String[] { cursor.getString(0), CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null))
            {
                assertTrue(data.moveToFirst());
                assertEquals("carl@example.com", data.getString(0));
            }
        }

        // the stored ETag is sent as sync token: nothing changed, so no page is loaded and nothing deleted
        sync();
        assertEquals(1, pageRequests.get());
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, null, null, null))
        {
            assertEquals(1, cursor.getCount());
        }
    }

    private void sync()
    {
        try (ContentProviderClient client = resolver.acquireContentProviderClient(ContactsContract.AUTHORITY))
        {
            new LegacySyncAdapter(context).onPerformSync(ACCOUNT, new Bundle(), ContactsContract.AUTHORITY, client, new SyncResult());
        }
    }
}
