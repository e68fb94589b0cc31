/*
 * Starts uploads through PrepareFilesToUploadFragment, attached to an UploadQueueActivity's
 * fragment manager, and checks the result on a local CloudServer. setUp puts notes.txt holding
 * "old" in the root. It then loads user info and system folders and syncs the root, so the app's
 * database knows the name that the conflict test picks again. The first test polls, running
 * started services each round, until the picked file's full length is on the server. The second
 * test waits for the conflict dialog and then shows that running the services leaves the server
 * unchanged.
 */
package com.meltarix.portal.android.onlinestorage.cloudjobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.ConflictDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stubs.cloudserver.CloudServer;

/**
 * Uploading a picked file from the explorer: PrepareFilesToUploadFragment checks the name against the folder, queues
 * the file (TransferQueueHelper) and kicks BulkUploadService, which puts the bytes on the online-storage stand-in
 * and shows its progress notification; a name taken in the folder asks first (ConflictDialogFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private CloudServer server;
    private TestCloudHost host;
    private OnlineStorageAccountManager accounts;
    /**
     * This is the fragment manager of a set-up activity. Both the prepare fragment and the
     * conflict dialog are added through it.
     */
    private FragmentManager fragments;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        // This existing file's name is reused by aTakenNameAsksBeforeUploading.
        server.createFile(CloudServer.ROOT, "notes.txt", "old".getBytes(StandardCharsets.UTF_8));
        host = new TestCloudHost(server.contextEndpoint());
        Contract.initBaseUris(host.application);
        accounts = host.initGraph();
        accounts.getSelectedAccount().getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        // the explorer shows the root: its content is in the database
        accounts.getSelectedAccount().getRestFsClient().performContainerSync(CloudServer.ROOT, null);
        // The activity goes through setup so that its fragment manager can commit fragments.
        fragments = Robolectric.buildActivity(UploadQueueActivity.class).setup().get().getSupportFragmentManager();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    /**
     * Creates the file in the app's files directory and returns its file URI. That URI is what the
     * prepare fragment receives as the picked file.
     */
    private Uri pickedFile(String name, byte[] content) throws Exception {
        File file = new File(host.application.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickedFileEndsUpInTheFolderOnTheServer() throws Exception {
        byte[] content = "holiday plans".getBytes(StandardCharsets.UTF_8);
        // One picked file, uploaded into the root.
        PrepareFilesToUploadFragment.start(fragments, accounts.getSelectedAccountId(), CloudServer.ROOT,
                Collections.singletonList(pickedFile("plans.txt", content)), false, false);

        TestCloudHost.await(() -> {
            host.runStartedServices();
            CloudServer.Node uploaded = server.childNamed(CloudServer.ROOT, "plans.txt");
            // The wait ends only when all 13 bytes of "holiday plans" are on the server.
            return uploaded != null && uploaded.content.length == content.length;
        });
        assertArrayEquals(content, server.childNamed(CloudServer.ROOT, "plans.txt").content);
        NotificationManager notifications = (NotificationManager) host.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // At least one notification must have been posted during the upload.
        assertFalse(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aTakenNameAsksBeforeUploading() throws Exception {
        PrepareFilesToUploadFragment.start(fragments, accounts.getSelectedAccountId(), CloudServer.ROOT,
                Collections.singletonList(pickedFile("notes.txt", new byte[] {1})), false, false);

        // The wait checks both the tag and the type of the fragment found.
        TestCloudHost.await(() -> fragments.findFragmentByTag("ConflictDialogFragment") instanceof ConflictDialogFragment);
        // The services run after the dialog appears. This shows that the open dialog holds the
        // upload back.
        host.runStartedServices();
        // The server still has the old content, no renamed copy exists, and the root has a single
        // child.
        assertArrayEquals("old".getBytes(StandardCharsets.UTF_8), server.childNamed(CloudServer.ROOT, "notes.txt").content);
        assertNull(server.childNamed(CloudServer.ROOT, "notes (1).txt"));
        assertTrue(server.children(CloudServer.ROOT).size() == 1);
    }
}
