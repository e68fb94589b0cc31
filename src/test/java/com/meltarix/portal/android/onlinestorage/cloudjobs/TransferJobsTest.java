package com.meltarix.portal.android.onlinestorage.cloudjobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobCreator;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import stubs.cloudserver.CloudServer;

/**
 * The module's transfer jobs as the job library runs them: UploadServiceStartingJob (scheduled by the transfer
 * service to start the upload later) starts BulkUploadService, which uploads the queued file; UploadQueueRetryingJob
 * puts failed automatic uploads back into the queue, unless one failed for the quota.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    private CloudServer server;
    private TestCloudHost host;
    private OnlineStorageAccountManager accounts;
    private TransferQueueHelper queue;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        host = new TestCloudHost(server.contextEndpoint());
        Contract.initBaseUris(host.application);
        accounts = host.initGraph();
        // FileModule.onCreate registers the module's job creator
        JobManager.instance().addJobCreator(new ModuleJobCreator());
        queue = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    private Uri deviceFile(String name, byte[] content) throws Exception {
        File file = new File(host.application.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    private Intent nextStartedService() {
        return Shadows.shadowOf(host.application).getNextStartedService();
    }

    @Test
    public void uploadServiceStartingJobStartsTheUploadOfTheQueue() throws Exception {
        byte[] content = "later".getBytes(StandardCharsets.UTF_8);
        queue.offerUploadItem(accounts.getSelectedAccountId(), CloudServer.ROOT,
                new Source.Manual(deviceFile("later.txt", content), null), "later.txt", content.length, null);
        new ModuleJobScheduler().scheduleItemTransferJob(UploadServiceStartingJob.TAG, JobRequest.NetworkType.CONNECTED, false, 5000);

        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(UploadServiceStartingJob.TAG));

        TestCloudHost.await(() -> {
            host.runStartedServices();
            CloudServer.Node uploaded = server.childNamed(CloudServer.ROOT, "later.txt");
            return uploaded != null && uploaded.content.length == content.length;
        });
        assertArrayEquals(content, server.childNamed(CloudServer.ROOT, "later.txt").content);
    }

    @Test
    public void retryingJobRequeuesFailedAutoUploadsButNotAfterAQuotaFailure() throws Exception {
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        queue.offerUploadItem(accounts.getSelectedAccountId(), null, new Source.Automatic(deviceFile("a.jpg", new byte[] {1}), 7, 1000L, 1),
                "a.jpg", 1, null);
        queue.markAllPendingAutoUploadItemsAsFailed(accounts.getSelectedAccountId(), ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE);
        new UploadQueueRetryingJob.Scheduler().schedule();
        while (nextStartedService() != null) {
            // the services the module started on its own
        }

        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(UploadQueueRetryingJob.TAG));
        assertEquals(1, queue.getNumberOfPermanentlyFailedUploadItems(true) + queue.getNumberOfTemporarilyFailedUploadItems(true));
        assertNull(nextStartedService());

        // a failure other than the quota is retried: the item is pending again and the upload service starts
        queue.markAllFailedAutoUploadItemsPending();
        queue.markAllPendingAutoUploadItemsAsFailed(accounts.getSelectedAccountId(), ErrorType.GENERAL_NETWORK_CONNECTION_ERROR);
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(UploadQueueRetryingJob.TAG));
        assertEquals(0, queue.getNumberOfPermanentlyFailedUploadItems(true) + queue.getNumberOfTemporarilyFailedUploadItems(true));
        assertEquals(BulkUploadService.class.getName(), nextStartedService().getComponent().getClassName());
    }
}
