/*
 * Runs whole CardDAV sync passes through SyncAdapter.onPerformSync against a DavTestServer and the
 * contacts provider stub. Each test starts with one vCard on the server and checks contacts
 * flowing both ways: server to device, device to server, deletions each way, and a non-vCard
 * resource being skipped. The static config() builds the AuthorityConfig that the other test
 * classes reuse.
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncservice.SyncAdapter;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.scope.StringScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.List;

import stubs.providers.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A CardDAV sync through the sync adapter, between the loopback server and the stand-in contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDavSyncTest
{
    private static final Account ACCOUNT = new Account("user@example.com", "de.web.mobile.android.mail.account");
    /**
     * The contact lives in the server's address book collection, and its path is the SOURCE_ID the
     * test expects on the matching raw contact.
     */
    private static final String ALICE = DavTestServer.ADDRESSBOOK + "alice.vcf";

    private DavTestServer server;
    private Application context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsProviderStub.AUTHORITY);
        shadowOf(AccountManager.get(context)).addAccount(ACCOUNT);
        // The token is stored under "carddav", the scope config() returns for
        // ContactsContract.AUTHORITY. It equals the token the server is built with.
        AccountManager.get(context).setAuthToken(ACCOUNT, "carddav", "secret-token");
        server = new DavTestServer("secret-token", "user@example.com");
        // The vCard has a UID, an FN and one work email; the test later expects the FN as the
        // display name and the email as an Email data row.
        server.put(ALICE, "text/vcard", "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:alice-1\r\nFN:Alice Example\r\nN:Example;Alice;;;\r\n"
                + "EMAIL;TYPE=WORK:alice@example.com\r\nEND:VCARD\r\n");
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    @Test
    public void syncsContactsBothWays() throws Exception
    {
        // a contact made on the device
        Uri bob = resolver.insert(RawContacts.CONTENT_URI, account(new ContentValues()));
        ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, Long.parseLong(bob.getLastPathSegment()));
        name.put(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(CommonDataKinds.StructuredName.DISPLAY_NAME, "Bob Builder");
        resolver.insert(Data.CONTENT_URI, name);
        ContentValues email = new ContentValues();
        email.put(Data.RAW_CONTACT_ID, Long.parseLong(bob.getLastPathSegment()));
        email.put(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        email.put(CommonDataKinds.Email.ADDRESS, "bob@example.com");
        email.put(CommonDataKinds.Email.TYPE, CommonDataKinds.Email.TYPE_HOME);
        resolver.insert(Data.CONTENT_URI, email);

        SyncResult result = sync();
        // The pass is expected to run with no I/O errors, so the bearer token was accepted.
        assertEquals(0, result.stats.numIoExceptions);

        // the server's contact is on the device
        long alice = rawContact(ALICE);
        assertEquals("alice@example.com", data(alice, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS));
        assertEquals("Alice Example", data(alice, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.DISPLAY_NAME));

        // the device's contact is on the server, and the raw contact knows its path and is no longer dirty
        List<String> members = server.members(DavTestServer.ADDRESSBOOK);
        assertEquals(2, members.size());
        // The server path of Bob's upload is chosen by the sync, so it is taken as whichever of
        // the two members is not ALICE.
        String bobPath = members.get(0).equals(ALICE) ? members.get(1) : members.get(0);
        String vCard = server.body(bobPath);
        assertTrue(vCard, vCard.contains("FN:Bob Builder"));
        assertTrue(vCard, vCard.contains("bob@example.com"));
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts.SOURCE_ID, RawContacts.DIRTY, RawContacts.SYNC1 },
                "_id = ?", new String[] { bob.getLastPathSegment() }, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals(bobPath, cursor.getString(0));
            assertEquals(0, cursor.getInt(1));
            // SYNC1 only has to be filled in by the sync; its content is not checked.
            assertNotNull(cursor.getString(2));
        }

        // a deletion on the server reaches the device through the sync token
        server.remove(ALICE);
        sync();
        assertEquals(-1, rawContact(ALICE));

        // a deletion on the device reaches the server
        resolver.delete(Uri.withAppendedPath(RawContacts.CONTENT_URI, bob.getLastPathSegment()), null, null);
        sync();
        assertEquals(0, server.members(DavTestServer.ADDRESSBOOK).size());
    }

    @Test
    public void resourceThatIsNoVCardMakesNoContact()
    {
        String notes = DavTestServer.ADDRESSBOOK + "notes.txt";
        // A plain-text resource in the same collection. A depth-1 PROPFIND or sync-collection
        // lists it with its content type text/plain.
        server.put(notes, "text/plain", "not a contact");

        sync();

        assertEquals(-1, rawContact(notes));
        // Alice is still imported, so the unusable resource is passed over and the rest of the
        // collection is still synced.
        assertEquals("Alice Example", data(rawContact(ALICE), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.DISPLAY_NAME));
    }

    /**
     * Runs one sync pass for ACCOUNT and the contacts authority, with a new SyncAdapter whose
     * config always points at this test's server. The caller reads the returned result's stats.
     */
    private SyncResult sync()
    {
        SyncResult result = new SyncResult();
        try (ContentProviderClient client = resolver.acquireContentProviderClient(ContactsContract.AUTHORITY))
        {
            new SyncAdapter(context, (account, authority) -> config(authority, server.uri())).onPerformSync(ACCOUNT, new Bundle(), ContactsContract.AUTHORITY, client, result);
        }
        return result;
    }

    /**
     * Looks up a raw contact by SOURCE_ID and returns the first row's id, or -1 when no row
     * matches.
     */
    private long rawContact(String sourceId)
    {
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.SOURCE_ID + " = ?", new String[] { sourceId }, null))
        {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    /**
     * Returns the given column from the first data row of the raw contact with that mime type, or
     * null when there is none.
     */
    private String data(long rawContact, String mimeType, String column)
    {
        try (Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { column }, Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                new String[] { String.valueOf(rawContact), mimeType }, null))
        {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Fills in ACCOUNT's name and type and returns the same instance, so it can wrap a new
     * ContentValues inline.
     */
    private static ContentValues account(ContentValues values)
    {
        values.put(RawContacts.ACCOUNT_NAME, ACCOUNT.name);
        values.put(RawContacts.ACCOUNT_TYPE, ACCOUNT.type);
        return values;
    }

    /**
     * Builds the AuthorityConfig used by all three test classes. It pairs the authority with the
     * server URI and picks the scope from the authority.
     */
    static AuthorityConfig config(String authority, URI uri)
    {
        return new AuthorityConfig()
        {
            @Override
            public String authority()
            {
                return authority;
            }

            @Override
            public URI uri()
            {
                return uri;
            }

            @Override
            public OAuth2Scope scope()
            {
                // "carddav" for the contacts authority and "caldav" for every other one. These
                // match the auth token types the tests store with AccountManager.
                return new StringScope(ContactsContract.AUTHORITY.equals(authority) ? "carddav" : "caldav");
            }
        };
    }
}
