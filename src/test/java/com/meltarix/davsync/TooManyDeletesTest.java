/*
 * Syncs ten vCards from a local DAV server into the contacts provider, deletes them all on the
 * device, and checks that the next sync holds the deletions back and posts one notification. A
 * later sync with the too-many-deletions override then removes them on the server. Each sync
 * builds a SyncAdapter directly, with a config lambda that points it at the test server, and fills
 * a new SyncResult.
 */
package com.meltarix.davsync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncservice.SyncAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.providers.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ten or more contacts deleted on the device stop the CardDAV sync until the user decides.
 */
@RunWith(RobolectricTestRunner.class)
public class TooManyDeletesTest
{
    private static final Account ACCOUNT = new Account("user@example.com", "de.web.mobile.android.mail.account");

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
        // The token stored for the account under "carddav" is the same one the server was created
        // with, so the adapter's requests are accepted.
        AccountManager.get(context).setAuthToken(ACCOUNT, "carddav", "secret-token");
        server = new DavTestServer("secret-token", ACCOUNT.name);
        // Card i has file name c<i>.vcf and UID c<i>, so each server member maps to exactly one
        // device contact.
        for (int i = 0; i < 10; i++)
        {
            server.put(DavTestServer.ADDRESSBOOK + "c" + i + ".vcf", "text/vcard",
                    "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:c" + i + "\r\nFN:Contact " + i + "\r\nN:" + i + ";Contact;;;\r\nEND:VCARD\r\n");
        }
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    @Test
    public void asksBeforePushingManyDeletions()
    {
        sync(new Bundle());
        // Deletes every raw contact without the sync adapter flag, the way a user would.
        resolver.delete(RawContacts.CONTENT_URI, null, null);

        SyncResult result = sync(new Bundle());
        // The ten deletions are counted in the stats, yet the server still holds all ten cards:
        // they were counted but not sent.
        assertEquals(10, result.stats.numDeletes);
        assertEquals(10, server.members(DavTestServer.ADDRESSBOOK).size());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification asks the user what to do.
        assertEquals(1, shadowOf(notifications).size());

        Bundle override = new Bundle();
        override.putBoolean(ContentResolver.SYNC_EXTRAS_OVERRIDE_TOO_MANY_DELETIONS, true);
        // The same sync with the override extra set sends the held deletions and empties the
        // address book.
        sync(override);
        assertEquals(0, server.members(DavTestServer.ADDRESSBOOK).size());
    }

    private SyncResult sync(Bundle extras)
    {
        SyncResult result = new SyncResult();
        // The provider client is closed by try-with-resources once the sync returns.
        try (ContentProviderClient client = resolver.acquireContentProviderClient(ContactsContract.AUTHORITY))
        {
            // The config lambda ignores the account and builds the config for the authority from
            // the server's current URI, using the helper in CardDavSyncTest.
            new SyncAdapter(context, (account, authority) -> CardDavSyncTest.config(authority, server.uri())).onPerformSync(ACCOUNT, extras, ContactsContract.AUTHORITY, client, result);
        }
        return result;
    }
}
