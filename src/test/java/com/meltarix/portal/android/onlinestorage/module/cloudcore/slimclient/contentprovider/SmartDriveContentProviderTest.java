/*
 * Robolectric tests of the content provider's metainfo query. setUp starts a CloudServer,
 * initialises Contract's base URIs and adds an Android account with two tokens. metaInfo builds a
 * content URI carrying the account, the server's context endpoint and a resource id as query
 * parameters. The provider answers with a cursor row holding either a download URL or an error
 * code. One test checks that a file's URL is the server base URL plus transfer/download/ and the
 * file id; the other checks that a folder yields no URL and an error.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import stubs.cloudserver.CloudServer;

/**
 * Cloud picker job, mail side: the mail app asks the cloud module's content provider for the
 * download address of a cloud file it attaches (as SmartDriveContentProviderHelper does).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDriveContentProviderTest {

    /**
     * Must match the authority the provider is registered under; otherwise query returns null and
     * the tests fail on moveToFirst.
     */
    private static final String AUTHORITY = "de.web.mobile.android.mail.SmartDriveContentProvider";

    private Context context;
    private CloudServer server;
    private Account account;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new CloudServer().start();
        // Contract's base URIs are set up before any query reaches the provider.
        Contract.initBaseUris(context);

        account = new Account("user@example.com", "de.web.mobile.android.mail");
        AccountManager accountManager = AccountManager.get(context);
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "context", "context-token");
        accountManager.setAuthToken(account, CloudServer.REST_FS_SCOPE, "restfs-token");
    }

    @After
    public void tearDown() {
        server.stop();
        // No module graph is built here; release is used to clear the statics shared with other
        // tests, such as the database helpers.
        TestCloudHost.release();
    }

    private Cursor metaInfo(String resourceId) {
        // All inputs travel as query parameters: the Android account name and type match the
        // account given tokens in setUp, and the endpoint points at this test's server.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/metainfo").buildUpon()
                .appendQueryParameter("key_account_id", "account-1")
                .appendQueryParameter("key_android_account_name", account.name)
                .appendQueryParameter("key_android_account_type", account.type)
                .appendQueryParameter("key_context_endpoint", server.contextEndpoint())
                .appendQueryParameter("key_resource_id", resourceId)
                .build();
        // Projection, selection and sort order are all null, so the provider decides which columns
        // come back.
        return context.getContentResolver().query(uri, null, null, null, null);
    }

    @Test
    public void metaInfoGivesTheDownloadAddressOfAFile() {
        String file = server.createFile(CloudServer.ROOT, "offer.pdf", "pdf".getBytes(StandardCharsets.UTF_8));

        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = metaInfo(file)) {
            assertTrue(cursor.moveToFirst());
            // A null error column marks a successful answer.
            assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow("key_result_error")));
            assertEquals(server.baseUrl() + "transfer/download/" + file,
                    cursor.getString(cursor.getColumnIndexOrThrow("key_result_download_url")));
        }
    }

    @Test
    public void aFolderHasNoDownloadAddressAndAnswersAnError() {
        String folder = server.createFolder(CloudServer.ROOT, "Letters");

        try (Cursor cursor = metaInfo(folder)) {
            assertTrue(cursor.moveToFirst());
            // A folder gets a null URL column.
            assertNull(cursor.getString(cursor.getColumnIndexOrThrow("key_result_download_url")));
            assertEquals(4 /* NETWORK: no meta info */, cursor.getInt(cursor.getColumnIndexOrThrow("key_result_error")));
        }
    }
}
