/*
 * Robolectric tests that drive SmartDriveCommunicator directly against a local CloudServer,
 * without the module graph. setUp signs an Android account in with two tokens and creates a
 * communicator for account-1 that points at the server's context endpoint. createFolder lists the
 * parent first, then runs CreateContainerOperation optimistically and reads the new folder's id
 * from the Location header. One test checks that a folder is found as root backup folder only
 * after it is flagged, and that the date-folder search matches by year. The other checks that the
 * data cleaner deletes the account's database file.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateContainerOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DateFolderSearchOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SearchRootBackUpFolderOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SetAutobackupFolderPropertiesOperation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubs.cloudserver.CloudServer;

/**
 * The backup folder calls of the media backup (create, flag, find the root backup folder and its
 * date folders) against the online-storage stand-in, and the clean-up of an account's local data.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupFolderOperationsTest {

    /**
     * Shared by the communicator, every operation and the database helper.
     */
    private final AccountId accountId = new AccountId("account-1");
    private Context context;
    private CloudServer server;
    private SmartDriveCommunicator communicator;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new CloudServer().start();
        Contract.initBaseUris(context);
        Account account = new Account("user@example.com", "de.web.mobile.android.mail");
        AccountManager accountManager = AccountManager.get(context);
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "context", "context-token");
        accountManager.setAuthToken(account, CloudServer.REST_FS_SCOPE, "restfs-token");
        // A new communicator, with its own OkHttp client from OkHttpCreator, is built for each
        // test.
        communicator = new SmartDriveCommunicator(context, accountId, account, server.contextEndpoint(), null,
                SmartDriveCommunicator.OkHttpCreator.createOkHttpClient(context));
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    private String createFolder(String parent, String name) throws Exception {
        // the parent must be known locally for the optimistic local write of the new folder
        communicator.performOperation(new ListOperation(parent, null, ETagResolution.ETAG_FROM_DB_AS_FALLBACK, accountId, new File("")));
        CreateContainerOperation operation = new CreateContainerOperation(parent, name, accountId);
        communicator.performOptimisticOperationRequest(operation);
        // Only the first partial response is read, as a single container is created.
        ResponsePartialInfoCompact part = operation.getResult().values().iterator().next();
        // The Location header is relative, e.g. "../" followed by the id; removing every "../"
        // leaves the new folder's id.
        return part.getHeaders().getLocation().replace("../", "");
    }

    @Test
    public void flaggedFolderIsFoundAsRootBackupFolderWithItsDateFolders() throws Exception {
        createFolder(CloudServer.ROOT, "Photos");
        String backup = createFolder(CloudServer.ROOT, "Android backup");
        // Checks that the id taken from the header is the id the server gave the folder.
        assertEquals(backup, server.childNamed(CloudServer.ROOT, "Android backup").id);

        SearchRootBackUpFolderOperation before = new SearchRootBackUpFolderOperation(accountId);
        communicator.performOperation(before);
        // Before flagging, neither folder is a root backup folder, so the search finds nothing.
        assertTrue(before.getResult().isEmpty());

        // The 3 passed here is read back below as uiClient.index.
        communicator.performOperation(new SetAutobackupFolderPropertiesOperation(accountId, backup, 3));
        SearchRootBackUpFolderOperation search = new SearchRootBackUpFolderOperation(accountId);
        communicator.performOperation(search);
        List<ResponseSearch> found = search.getResult();
        // Photos is never flagged, so only the backup folder is found.
        assertEquals(1, found.size());
        assertEquals(3, found.get(0).uiClient.index);

        createFolder(backup, "2026-12");
        createFolder(backup, "2025-01");
        // Searching the backup folder for "2026" must find 2026-12 but not 2025-01, so the year is
        // matched against the folder names.
        DateFolderSearchOperation dates = new DateFolderSearchOperation(accountId, backup, "2026");
        communicator.performOperation(dates);
        assertEquals(1, dates.getResult().size());
    }

    @Test
    public void cleaningAnAccountDeletesItsResourceDatabase() {
        // Opening a writable database creates the file, so the check before cleaning has something
        // to find.
        RestFSDatabaseHelper.getInstance(context, accountId).getWritableDatabase();
        assertTrue(context.getDatabasePath(RestFSDatabaseHelper.getDatabaseName(accountId)).exists());

        // Given the same AccountId, the cleaner must remove the file named by
        // getDatabaseName(accountId).
        new CloudCoreDataCleaner(context).cleanForAccount(accountId);

        assertFalse(context.getDatabasePath(RestFSDatabaseHelper.getDatabaseName(accountId)).exists());
    }
}
