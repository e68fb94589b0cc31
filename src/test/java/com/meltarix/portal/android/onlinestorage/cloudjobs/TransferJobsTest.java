/*
 * Runs the online storage module's transfer jobs through the job library against a local
 * CloudServer, with TestCloudHost building the module's graph. setUp must keep its order: the
 * server, a host pointed at the server's context endpoint, the Contract base URIs, the graph, the
 * job creator and then the queue helper taken from that graph. Services started by the code under
 * test are only recorded by Robolectric. Tests therefore call runStartedServices inside
 * TestCloudHost.await until the server or the file system shows the result. The last test drives
 * CancellableExecutor directly on a single-thread executor with latches and needs no server.
 */
package com.meltarix.portal.android.onlinestorage.cloudjobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerViewModel;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.IncreaseQuotaJob;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobCreator;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableRunnable;
import com.meltarix.portal.android.onlinestorage.transfer.Source;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.evernotejob.BackgroundJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.cloudserver.CloudServer;

/**
 * The module's transfer jobs as the job library runs them: UploadServiceStartingJob (scheduled by the transfer
 * service to start the upload later) starts BulkUploadService, which uploads the queued file; UploadQueueRetryingJob
 * puts failed automatic uploads back into the queue, unless one failed for the quota; a download that found no network
 * is started again by DownloadServiceStartingJob once online; after an upload, IncreaseQuotaJob asks the server once
 * to raise the account's quota (the all-in-one offer).
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    /**
     * CONTENT is used both for uploads and for the download. Comparing its length is how the waits
     * decide that a transfer is complete.
     */
    private static final byte[] CONTENT = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);

    private CloudServer server;
    private TestCloudHost host;
    private OnlineStorageAccountManager accounts;
    private TransferQueueHelper queue;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        host = new TestCloudHost(server.contextEndpoint());
        // The Contract base URIs are set from the application before initGraph builds anything
        // that uses them.
        Contract.initBaseUris(host.application);
        accounts = host.initGraph();
        // FileModule.onCreate registers the module's job creator
        JobManager.instance().addJobCreator(new ModuleJobCreator());
        // The queue helper comes from the graph that initGraph just built, which is why it is read
        // last.
        queue = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    /**
     * Writes the bytes into the app's files directory and returns a file URI for it.
     * Try-with-resources closes the stream, so the file is complete before any upload reads it.
     */
    private Uri deviceFile(String name, byte[] content) throws Exception {
        File file = new File(host.application.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    /**
     * Robolectric only records service starts. This pulls the next recorded start, or null if
     * there is none, and removes it from the record.
     */
    private Intent nextStartedService() {
        return Shadows.shadowOf(host.application).getNextStartedService();
    }

    @Test
    public void uploadServiceStartingJobStartsTheUploadOfTheQueue() throws Exception {
        byte[] content = "later".getBytes(StandardCharsets.UTF_8);
        queue.offerUploadItem(accounts.getSelectedAccountId(), CloudServer.ROOT,
                new Source.Manual(deviceFile("later.txt", content), null), "later.txt", content.length, null);
        // The job is scheduled to need a connected network, and BackgroundJobs.run then executes
        // it at once rather than waiting for the schedule.
        new ModuleJobScheduler().scheduleItemTransferJob(UploadServiceStartingJob.TAG, JobRequest.NetworkType.CONNECTED, false, 5000);

        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(UploadServiceStartingJob.TAG));

        // Each round runs the services that have been started and checks the node on the server. A
        // partial upload whose length differs keeps the wait going.
        TestCloudHost.await(() -> {
            host.runStartedServices();
            CloudServer.Node uploaded = server.childNamed(CloudServer.ROOT, "later.txt");
            return uploaded != null && uploaded.content.length == content.length;
        });
        assertArrayEquals(content, server.childNamed(CloudServer.ROOT, "later.txt").content);
    }

    @Test
    public void retryingJobRequeuesFailedAutoUploadsButNotAfterAQuotaFailure() throws Exception {
        // Making the selected account the auto-backup account is what lets an automatic source
        // item count as an auto upload.
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        queue.offerUploadItem(accounts.getSelectedAccountId(), null, new Source.Automatic(deviceFile("a.jpg", new byte[] {1}), 7, 1000L, 1),
                "a.jpg", 1, null);
        // The pending auto upload fails for a quota reason, which the retrying job must not
        // requeue.
        queue.markAllPendingAutoUploadItemsAsFailed(accounts.getSelectedAccountId(), ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE);
        new UploadQueueRetryingJob.Scheduler().schedule();
        // This drains the starts recorded so far, so the later null and class checks see only what
        // the job itself started.
        while (nextStartedService() != null) {
            // the services the module started on its own
        }

        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(UploadQueueRetryingJob.TAG));
        // The item is still failed, since permanent plus temporary failures add up to one, and no
        // service was started.
        assertEquals(1, queue.getNumberOfPermanentlyFailedUploadItems(true) + queue.getNumberOfTemporarilyFailedUploadItems(true));
        assertNull(nextStartedService());

        // a failure other than the quota is retried: the item is pending again and the upload service starts
        queue.markAllFailedAutoUploadItemsPending();
        // This time the pending item fails for a network reason.
        queue.markAllPendingAutoUploadItemsAsFailed(accounts.getSelectedAccountId(), ErrorType.GENERAL_NETWORK_CONNECTION_ERROR);
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(UploadQueueRetryingJob.TAG));
        // After the job, none of the items counts as failed, whether permanently or temporarily.
        assertEquals(0, queue.getNumberOfPermanentlyFailedUploadItems(true) + queue.getNumberOfTemporarilyFailedUploadItems(true));
        // The job's retry starts BulkUploadService.
        assertEquals(BulkUploadService.class.getName(), nextStartedService().getComponent().getClassName());
    }

    @Test
    public void aDownloadWithoutNetworkIsStartedAgainByItsJobOnceOnline() throws Exception {
        String id = server.createFile(CloudServer.ROOT, "minutes.txt", CONTENT);
        // A container sync of the root brings the new server file into the local database, so
        // getResourceById can find it.
        accounts.getSelectedAccount().getRestFsClient().performContainerSync(CloudServer.ROOT, null);
        Resource minutes = ComponentProvider.getApplicationComponent().getResourceHelper().getResourceById(id, accounts.getSelectedAccountId());
        ConnectivityManager connectivity = host.application.getSystemService(ConnectivityManager.class);
        // The active network gets an empty set of capabilities, so the download code sees no
        // usable network.
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());

        // The fragment is never attached. It is only injected so its view model provider can
        // create a view model, which is initialised with the fragment's arguments.
        ExplorerFragment fragment = ExplorerFragment.Companion.newInstance(ExplorerFragment.ExplorerType.EXPLORER);
        ComponentProvider.getApplicationComponent().inject(fragment);
        ExplorerViewModel viewModel = fragment.explorerViewModelProvider.create(ExplorerViewModel.class);
        viewModel.initialize(fragment.getArguments());
        viewModel.onActionDownload(Collections.singletonList(minutes));
        // the download service finds no network and leaves the start to its job
        TestCloudHost.await(() -> {
            TestCloudHost.runStartedServices();
            // The wait ends once the download service has left the download to
            // DownloadServiceStartingJob by scheduling it.
            return BackgroundJobs.isScheduled(DownloadServiceStartingJob.TAG);
        });
        // The target is the public Downloads directory, then the cloud sync folder name, then
        // minutes.txt.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                host.application.getString(R.string.cloud_sync_folder_name) + File.separator + "minutes.txt");
        // While offline, nothing may have been saved.
        assertFalse(saved.exists());

        TestCloudHost.goOnline();
        // Only after going online is the job run, and it restarts the download service.
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(DownloadServiceStartingJob.TAG));
        TestCloudHost.await(() -> {
            TestCloudHost.runStartedServices();
            return saved.length() == CONTENT.length;
        });
        assertArrayEquals(CONTENT, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void afterAnUploadTheQuotaJobRaisesTheQuotaOnce() throws Exception {
        // The quota is read before the upload so the later checks can compare against it.
        long quota = server.getQuotaMax();
        queue.offerUploadItem(accounts.getSelectedAccountId(), CloudServer.ROOT, new Source.Manual(deviceFile("minutes.txt", CONTENT), null),
                "minutes.txt", CONTENT.length, null);
        // kickTransferServices starts the transfer services for the queued upload.
        queue.kickTransferServices();
        TestCloudHost.await(() -> {
            TestCloudHost.runStartedServices();
            CloudServer.Node uploaded = server.childNamed(CloudServer.ROOT, "minutes.txt");
            return uploaded != null && uploaded.content.length == CONTENT.length;
        });

        // the upload scheduled the job
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(IncreaseQuotaJob.TAG));
        // 1024L × 1024 × 1024 is 1,073,741,824 bytes, so the quota maximum must have risen by
        // exactly that amount.
        assertEquals(quota + 1024L * 1024 * 1024, server.getQuotaMax());
        // The account remembers that the quota call was made, and a later run of the job checks
        // this.
        assertTrue(accounts.getSelectedAccount().isIncreaseQuotaCallDone());

        // once done for the account, the job does not ask again
        new ModuleJobScheduler().scheduleIncreaseQuotaJob(accounts.getSelectedAccountId().getValue());
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(IncreaseQuotaJob.TAG));
        assertEquals(quota + 1024L * 1024 * 1024, server.getQuotaMax());
    }

    @Test
    public void aCancelledTransferLetsTheNextStartOnlyWhenItHasStopped() throws Exception {
        // With one thread, the tasks run one at a time in the order they were submitted: the
        // download, then the upload of a.jpg, then b.jpg.
        ExecutorService threads = Executors.newSingleThreadExecutor();
        CancellableExecutor executor = new CancellableExecutor(threads);
        // The downloading latch opens when the download runs and the uploading latch opens when
        // the first upload starts. The gate latch holds every upload until the test releases it.
        CountDownLatch downloading = new CountDownLatch(1);
        CountDownLatch uploading = new CountDownLatch(1);
        CountDownLatch gate = new CountDownLatch(1);
        List<String> uploaded = new CopyOnWriteArrayList<>();
        executor.execute("downloads", new CancellableRunnable() {
            @Override
            public void run() {
                downloading.countDown();
                // The download spins until it is cancelled and occupies the only thread, so no
                // upload can start while it runs.
                while (!isCancelled()) {
                    Thread.yield();
                }
            }
        });
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            executor.execute("autouploads", new CancellableRunnable() {
                @Override
                public void run() {
                    uploading.countDown();
                    try {
                        gate.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Cancellation is checked after the gate opens, so a cancel that arrives
                    // during the wait keeps the name out of uploaded.
                    if (!isCancelled()) {
                        uploaded.add(name);
                    }
                }
            });
        }
        assertTrue(downloading.await(5, TimeUnit.SECONDS));
        // Cancelling by tag ends the download loop and frees the thread.
        executor.cancelByTag("downloads");
        // The first upload can only begin once the download has really stopped, so this wait
        // succeeding shows that ordering.
        assertTrue(uploading.await(5, TimeUnit.SECONDS));

        // pausing the backup while its first upload runs stops that upload and the queued one
        executor.cancelByTag("autouploads");
        // The gate opens only after the cancel, so the running upload sees isCancelled and records
        // nothing.
        gate.countDown();
        threads.shutdown();
        // shutdown still lets the task that is already queued run, so waiting for termination
        // covers b.jpg as well. An empty list then proves that neither upload was recorded.
        assertTrue(threads.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(Collections.emptyList(), uploaded);
    }
}
