/*
 * Drives both download paths against a local CloudServer. setUp puts one file on the server and
 * syncs the root so that the file exists as a Resource in the account's database. Each test then
 * starts a download and polls until the bytes are on disk. Every poll calls runStartedServices, so
 * the services that the download call asked to start actually run inside the test. tearDown stops
 * the server and releases the host, so the next test builds a fresh graph.
 */
package com.meltarix.portal.android.onlinestorage.cloudjobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerViewModel;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueActivity;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import stubs.cloudserver.CloudServer;

/**
 * Downloading and opening files: opening a file (FileHandler) downloads it through DownloadService into the cache
 * with its progress dialog; "download" in the explorer queues it for BulkDownloadService, which saves it in the
 * Downloads folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Both tests compare the downloaded file with these bytes. The second test also ends its wait
     * on their length, which is 17 bytes in UTF-8.
     */
    private static final byte[] CONTENT = "quarterly numbers".getBytes(StandardCharsets.UTF_8);

    private CloudServer server;
    private TestCloudHost host;
    private OnlineStorageAccountManager accounts;
    private Resource report;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        String id = server.createFile(CloudServer.ROOT, "report.txt", CONTENT);
        host = new TestCloudHost(server.contextEndpoint());
        // The base URIs are set for this host's application before the graph is built and before
        // anything is synced.
        Contract.initBaseUris(host.application);
        accounts = host.initGraph();
        // Syncing the root writes the server's listing into the local database. getResourceById on
        // the next line reads that database, so the sync has to come first.
        accounts.getSelectedAccount().getRestFsClient().performContainerSync(CloudServer.ROOT, null);
        // report is the Resource that both tests hand to the download code.
        report = ComponentProvider.getApplicationComponent().getResourceHelper().getResourceById(id, accounts.getSelectedAccountId());
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    @Test
    public void openingAFileDownloadsItWithItsProgressDialog() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(DownloadQueueActivity.class).setup().get();
        FileHandler fileHandler = new FileHandler(ComponentProvider.getApplicationComponent().getTracker(), accounts);
        // Precondition: nothing is cached yet, so the later true can only come from this download.
        assertFalse(fileHandler.isAlreadyDownloaded(report));

        fileHandler.downloadResourceWithFragment(activity, report, CloudServer.ROOT, FileMode.MODE_VIEW, null);
        // The progress dialog is added by a fragment transaction. Running the pending transactions
        // makes it findable by tag right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DownloadProgressDialogFragment"));

        // Each round runs the services that were started so far, then checks whether the cached
        // copy is present.
        TestCloudHost.await(() -> {
            host.runStartedServices();
            return fileHandler.isAlreadyDownloaded(report);
        });
        // This is the cached copy's path for this account and resource, read back to compare the
        // bytes.
        File file = FileUtils.getFileForUri(accounts.getSelectedAccountId(), report);
        assertArrayEquals(CONTENT, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void explorerDownloadSavesTheFileInTheDownloadsFolder() throws Exception {
        ExplorerFragment fragment = ExplorerFragment.Companion.newInstance(ExplorerFragment.ExplorerType.EXPLORER);
        ComponentProvider.getApplicationComponent().inject(fragment);
        // The view model comes from the factory that the injection filled in. initialize gets the
        // fragment's arguments, and no activity is involved.
        ExplorerViewModel viewModel = fragment.explorerViewModelProvider.create(ExplorerViewModel.class);
        viewModel.initialize(fragment.getArguments());
        // The action must report true for the single selected file before anything is checked on
        // disk.
        assertTrue(viewModel.onActionDownload(Collections.singletonList(report)));

        // The expected target is the public Downloads directory, then a subfolder named by
        // cloud_sync_folder_name, then report.txt.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                host.application.getString(R.string.cloud_sync_folder_name) + File.separator + "report.txt");
        TestCloudHost.await(() -> {
            host.runStartedServices();
            // The wait ends on equal length, not on existence, so a file that is still being
            // written is never read early.
            return saved.length() == CONTENT.length;
        });
        assertArrayEquals(CONTENT, Files.readAllBytes(saved.toPath()));
    }
}
