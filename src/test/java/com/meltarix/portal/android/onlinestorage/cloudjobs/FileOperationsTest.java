package com.meltarix.portal.android.onlinestorage.cloudjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.cloudserver.CloudServer;

/**
 * The explorer's file operations as the screens queue them on the account's RestFS client: the client hands each
 * operation to QueueWorkerService, which runs it against the online-storage stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {

    private CloudServer server;
    private TestCloudHost host;
    private RestFSClient client;
    /**
     * These are the server ids of the folder and the file created in setUp. Later steps refer to
     * both by id, which stays fixed across the rename and the moves.
     */
    private String documents;
    private String notes;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        documents = server.createFolder(CloudServer.ROOT, "Documents");
        notes = server.createFile(CloudServer.ROOT, "notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        host = new TestCloudHost(server.contextEndpoint());
        Contract.initBaseUris(host.application);
        OnlineStorageAccount account = host.initGraph().getSelectedAccount();
        // the cloud tab loads the user info (and the trash's alias) before the explorer shows
        account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        // client is the entry point that every step of the test queues its request on.
        client = account.getRestFsClient();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    /**
     * This is the shared wait. Each round runs the services started so far and then asks the
     * condition. Callers pass a condition on the server's state, so the wait ends only once the
     * queued operation has reached the server.
     */
    private void runQueueUntil(BooleanSupplier condition) throws InterruptedException {
        TestCloudHost.await(() -> {
            host.runStartedServices();
            return condition.getAsBoolean();
        });
    }

    @Test
    public void createRenameCopyTrashRestoreAndEmptyTrash() throws Exception {
        client.requestCreateContainer(CloudServer.ROOT, "Photos");
        // The new folder is checked by name because its id is only known on the server.
        runQueueUntil(() -> server.childNamed(CloudServer.ROOT, "Photos") != null);

        client.requestRename(notes, CloudServer.ROOT, "todo.txt");
        runQueueUntil(() -> "todo.txt".equals(server.get(notes).name));

        // the copy target screen's performer; a second copy into the same folder is a conflict solved by renaming
        String photos = server.childNamed(CloudServer.ROOT, "Photos").id;
        // One performer is reused for both copies. Its second run therefore meets the file that
        // the first run put into Photos.
        GenericTargetOperationPerformer copy = new GenericTargetOperationPerformer(GenericTargetOperationPerformer.Operation.COPY,
                new String[] {notes}, CloudServer.ROOT, photos);
        copy.performTargetOperation(client, null, "", "", TargetOperationConflictResolution.RENAME);
        // Waiting for exactly one child before the second copy makes sure the conflict really
        // exists when the second copy runs.
        runQueueUntil(() -> server.children(photos).size() == 1);
        copy.performTargetOperation(client, null, "", "", TargetOperationConflictResolution.RENAME);
        runQueueUntil(() -> server.children(photos).size() == 2);
        assertNotNull(server.childNamed(photos, "todo (1).txt"));
        // The source keeps its renamed name; copying leaves it where it was.
        assertEquals("todo.txt", server.get(notes).name);

        // Both ids go into one request. The wait counts two children in the trash, so both moves
        // must have landed.
        client.requestMoveToTrash(CloudServer.ROOT, new String[] {notes, documents});
        runQueueUntil(() -> server.children(CloudServer.TRASH).size() == 2);

        // restoring is a move out of the trash
        new GenericTargetOperationPerformer(GenericTargetOperationPerformer.Operation.MOVE, new String[] {documents},
                CloudServer.TRASH, CloudServer.ROOT).performTargetOperation(client, null, "", "", TargetOperationConflictResolution.RENAME);
        // The wait ends when the folder's parent on the server is the root again.
        runQueueUntil(() -> CloudServer.ROOT.equals(server.get(documents).parent));

        client.requestEmptyTrash();
        runQueueUntil(() -> server.children(CloudServer.TRASH).isEmpty());
        // Emptying the trash removes notes from the server entirely. Documents was restored before
        // the trash was emptied, so it survives under the root.
        assertNull(server.get(notes));
        assertNotNull(server.childNamed(CloudServer.ROOT, "Documents"));
    }
}
