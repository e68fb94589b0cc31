/*
 * Checks, against the contacts provider stub, three behaviours of AuthoritySyncSetup. It refuses
 * to enable sync for an account that has no stored authority configuration. Once a configuration
 * is stored, enabling turns sync on and requests exactly one sync. A wipe turns sync off and
 * deletes that account's raw contacts while leaving another account's rows in place.
 */
package com.meltarix.davsync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncservice.setup.AccountAuthorityConfigs;
import com.meltarix.davsync.syncservice.setup.AuthoritySyncSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.net.URI;

import stubs.providers.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching contact sync on and off for an account, and wiping its contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthoritySyncSetupTest
{
    /**
     * Both accounts share one account type, so the wipe assertion can only pass if rows are told
     * apart by account name. Only ACCOUNT is registered with the AccountManager shadow; OTHER
     * exists only as rows in the provider.
     */
    private static final Account ACCOUNT = new Account("user@example.com", "de.web.mobile.android.mail.account");
    private static final Account OTHER = new Account("other@example.com", "de.web.mobile.android.mail.account");

    private AuthoritySyncSetup setup;
    private ContentResolver resolver;

    @Before
    public void setUp()
    {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Queries on RawContacts.CONTENT_URI reach the stub only if its AUTHORITY equals
        // ContactsContract.AUTHORITY, the authority the setup under test is built for.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsProviderStub.AUTHORITY);
        shadowOf(android.accounts.AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(ACCOUNT);
        setup = new AuthoritySyncSetup(RuntimeEnvironment.getApplication(), ContactsContract.AUTHORITY);
    }

    @Test(expected = IllegalStateException.class)
    public void needsAConfigurationToEnable()
    {
        // No AccountAuthorityConfigs entry was stored for ACCOUNT, so enabling is expected to
        // throw IllegalStateException.
        setup.updateSyncEnabled(ACCOUNT, true);
    }

    @Test
    public void enablesAndWipes()
    {
        // A configuration has to be stored before enabling; here its URI only needs to parse.
        AccountAuthorityConfigs.store(RuntimeEnvironment.getApplication(), ACCOUNT, CardDavSyncTest.config(ContactsContract.AUTHORITY, URI.create("https://dav.example/")));
        setup.updateSyncEnabled(ACCOUNT, true);
        assertTrue(setup.isSyncEnabled(ACCOUNT));
        // Robolectric's shadow counts sync requests per account and authority, so 1 means enabling
        // asked for exactly one sync.
        assertEquals(1, ShadowContentResolver.getStatus(ACCOUNT, ContactsContract.AUTHORITY).syncRequests);

        insert(ACCOUNT);
        // OTHER gets a row too, so the wipe can be seen to leave other accounts' contacts alone.
        insert(OTHER);
        setup.wipe(ACCOUNT);

        assertFalse(setup.isSyncEnabled(ACCOUNT));
        // After the wipe, only OTHER's row may remain.
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts.ACCOUNT_NAME }, null, null, null))
        {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(OTHER.name, cursor.getString(0));
        }
    }

    private void insert(Account account)
    {
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, account.name);
        values.put(RawContacts.ACCOUNT_TYPE, account.type);
        values.put(RawContacts.SOURCE_ID, "/" + account.name + ".vcf");
        // Rows are inserted with the sync-adapter query parameter and a source id of the form
        // "/<account name>.vcf", the way a sync would create them.
        resolver.insert(RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), values);
    }
}
