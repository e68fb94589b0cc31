/*
 * Starts a CloudServer and a TestCloudHost on its context endpoint, then loads the account's user
 * info and system folders and syncs the root container, so uploads have a known target. The test
 * queues two picked files through PrepareFilesToUploadFragment and opens UploadQueueActivity from
 * the intent newInstance builds. rows() pumps the main looper until the list shows the expected
 * count, then reads the sorted names. After one row is cancelled, started services are run until
 * the other file appears on the server. tearDown stops the server before it releases the host.
 */
package com.meltarix.portal.android.onlinestorage.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.start.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.cloudserver.CloudServer;

/**
 * The upload queue screen (as a transfer notification opens it) lists the files waiting for upload under its bar, whose
 * menu offers to cancel all; cancelling one takes it off the list, and only the other one reaches the online-storage
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueScreenTest {

    private CloudServer server;
    private TestCloudHost host;
    private OnlineStorageAccountManager accounts;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        host = new TestCloudHost(server.contextEndpoint());
        Contract.initBaseUris(host.application);
        accounts = host.initGraph();
        // The user info and system folders are fetched before the root is synced, so the root is
        // known locally before files are queued into it.
        accounts.getSelectedAccount().getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        accounts.getSelectedAccount().getRestFsClient().performContainerSync(CloudServer.ROOT, null);
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    /**
     * Writes the file's own name as its contents into the app's files directory and returns a
     * file: Uri, as a picker would; "a.txt" holds the five bytes of its name.
     */
    private Uri pickedFile(String name) throws Exception {
        File file = new File(host.application.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        return Uri.fromFile(file);
    }

    /**
     * Each poll advances the main looper by 300 ms, lays the list out and succeeds only when both
     * the adapter and the laid-out children hold exactly count items. The names are then sorted,
     * so the result does not depend on row order.
     */
    private static List<String> rows(RecyclerView list, int count) throws InterruptedException {
        TestCloudHost.await(() -> {
            // the queue's loader reloads 300 ms after a change
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            // Both counts are needed, since the adapter can already hold new data before the
            // children are laid out again, and the names are read from the children.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.file_entry_name)).getText().toString();
        }
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Test
    public void listsWaitingUploadsAndCancelsOne() throws Exception {
        // A bare FragmentActivity serves only as the host for the upload-preparing fragment.
        FragmentActivity explorer = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrepareFilesToUploadFragment.start(explorer.getSupportFragmentManager(), accounts.getSelectedAccountId(),
                CloudServer.ROOT, Arrays.asList(pickedFile("a.txt"), pickedFile("b.txt")), false, false);
        TransferQueueHelper queue = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
        // The false argument is used for these picked files, while MediaBackupTest counts its
        // auto-backup items with true.
        TestCloudHost.await(() -> queue.getNumberOfUploadItems(false) == 2);

        // The true argument is passed as the transfer notification passes it, per the class
        // comment.
        UploadQueueActivity screen = Robolectric.buildActivity(UploadQueueActivity.class,
                UploadQueueActivity.newInstance(host.application, true)).setup().get();
        RecyclerView list = screen.findViewById(R.id.transfer_queue_list);
        assertEquals(Arrays.asList("a.txt", "b.txt"), rows(list, 2));
        AppStart.bar(screen, list);
        assertTrue(((Toolbar) screen.findViewById(R.id.action_bar)).getMenu().findItem(R.id.cancel_upload_transfers).isVisible());

        // Rows are matched by label, because their order is not fixed; only the a.txt row's cancel
        // button is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("a.txt".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.file_entry_name)).getText())) {
                list.getChildAt(i).findViewById(R.id.button_cancel).performClick();
            }
        }
        assertEquals(Arrays.asList("b.txt"), rows(list, 1));

        // Started services are run on every poll, because the upload may need more than one round
        // before b.txt reaches the server.
        TestCloudHost.await(() -> {
            host.runStartedServices();
            return server.childNamed(CloudServer.ROOT, "b.txt") != null;
        });
        // a.txt is checked only after b.txt has arrived, so the upload run is known to have
        // happened.
        assertNull(server.childNamed(CloudServer.ROOT, "a.txt"));
    }
}
