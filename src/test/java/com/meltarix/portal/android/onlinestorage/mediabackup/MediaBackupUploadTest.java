/*
 * End-to-end tests of media backup against a local CloudServer. Each test starts the server and
 * builds a TestCloudHost on its context endpoint. It then builds the module graph, makes the
 * selected account the backup account, adds media and syncs the backup folders before starting
 * MediaBackupService. Services the module starts run only when TestCloudHost.runStartedServices is
 * called, so every wait loop calls it again while polling the server. monthFolder finds the backup
 * folder by its string resource name under the root, then its yyyy-MM child. tearDown stops the
 * server and releases what the host left behind.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobCreator;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.evernotejob.BackgroundJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Locale;

import stubs.cloudserver.CloudServer;

/**
 * The whole backup: a photo and a video taken on the device end up in the month folder of the backup folder on the
 * online-storage server replacement, through MediaBackupService and the module's transfer services. Pausing the
 * backup from its notification holds new photos back from the upload service; when the pause ends,
 * AutoUploadResumingJob (as the job library runs it) resumes the backup and they reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaBackupUploadTest {

    /**
     * Date-taken value of every added medium; monthFolder formats the same value as yyyy-MM, so
     * all files of a test must land in that one month folder.
     */
    private static final long JUNE_15_2024 = 1718445600000L;

    private CloudServer server;
    private TestCloudHost host;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        // The host needs the running server's endpoint, so it is built after start; its
        // constructor also clears the statics an earlier test left.
        host = new TestCloudHost(server.contextEndpoint());
    }

    @After
    public void tearDown() {
        server.stop();
        // release destroys the services, activities and job requests the test left, so their work
        // cannot reach the next test's server.
        TestCloudHost.release();
    }

    private CloudServer.Node monthFolder() {
        // Returns null while the backup folder does not exist yet; otherwise the month child,
        // which may itself be null.
        final CloudServer.Node backup = server.childNamed(CloudServer.ROOT,
                host.application.getString(com.meltarix.portal.android.onlinestorage.module.R.string.cloud_autobackup_folder_name));
        return backup == null ? null : server.childNamed(backup.id,
                new SimpleDateFormat("yyyy-MM", Locale.US).format(JUNE_15_2024));
    }

    @Test
    public void newPhotoAndVideoEndUpInTheBackupFolderOfTheServer() throws Exception {
        final OnlineStorageAccountManager accounts = host.initGraph();
        // The single host account is both the selected account and the backup account.
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        host.addMedia("DCIM/Camera/first.jpg", true, JUNE_15_2024);
        // first.jpg exists before the backup starts and second.mp4 is added only after, so both
        // the first run and media arriving later are covered.
        new BackupFolderHelperTools().syncBackupFolders();

        MediaBackupService.startServiceToDoBackup(host.application);
        TestCloudHost.runStartedServices();
        host.addMedia("DCIM/Camera/second.mp4", false, JUNE_15_2024);

        // Each poll first runs the services started since the last poll. The loop ends when the
        // month folder holds exactly two children, or fails after 60 s.
        TestCloudHost.await(() -> {
            TestCloudHost.runStartedServices();
            final CloudServer.Node month = monthFolder();
            return month != null && server.children(month.id).size() == 2;
        });
        final CloudServer.Node month = monthFolder();
        assertNotNull(server.childNamed(month.id, "first.jpg"));
        // addMedia writes "media " plus the relative path as UTF-8, so the server copy must hold
        // exactly those bytes.
        assertEquals("media DCIM/Camera/second.mp4", new String(server.childNamed(month.id, "second.mp4").content, "UTF-8"));
    }

    @Test
    public void pausedBackupUploadsNothingUntilTheResumingJobRuns() throws Exception {
        OnlineStorageAccountManager accounts = host.initGraph();
        // FileModule.onCreate registers the module's job creator
        JobManager.instance().addJobCreator(new ModuleJobCreator());
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        host.addMedia("DCIM/Camera/first.jpg", true, JUNE_15_2024);
        new BackupFolderHelperTools().syncBackupFolders();
        Intent pause = new Intent(host.application, NotificationIntentHandlingService.class)
                .setAction(NotificationIntentHandlingService.getPendingIntentActionPauseTransferNotification(host.application));
        // handleIntent runs the pause action synchronously, so the backup is already paused when
        // it starts below.
        Robolectric.buildIntentService(NotificationIntentHandlingService.class, pause).create().handleIntent();

        MediaBackupService.startServiceToDoBackup(host.application);
        TestCloudHost.runStartedServices();
        host.addMedia("DCIM/Camera/second.jpg", true, JUNE_15_2024);
        TransferQueueHelper queue = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
        // Waiting for two upload items makes sure second.jpg is queued before the upload service
        // is run by hand.
        TestCloudHost.await(() -> queue.getNumberOfUploadItems(true) == 2);

        // the upload service the backup kicks goes through its queue and stops without uploading the paused photos
        ServiceController<BulkUploadService> upload = Robolectric.buildService(BulkUploadService.class).create().startCommand(0, 1);
        // The upload service is built here rather than through runStartedServices, so the test can
        // wait for it to stop itself before checking the server.
        TestCloudHost.await(() -> Shadows.shadowOf(upload.get()).isStoppedBySelf());
        upload.destroy();
        CloudServer.Node paused = monthFolder();
        // While paused, the month folder may be missing or empty; either way it holds no upload.
        assertTrue(paused == null || server.children(paused.id).isEmpty());
        assertFalse(ComponentProvider.getApplicationComponent().getAutoUploadManager().isAutoUploadResumed());

        // BackgroundJobs.run executes the job registered under AutoUploadResumingJob.TAG through
        // the ModuleJobCreator added above, and it must report SUCCESS.
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(AutoUploadResumingJob.TAG));
        assertTrue(ComponentProvider.getApplicationComponent().getAutoUploadManager().isAutoUploadResumed());
        // Resuming starts services again, so the loop runs them until both photos are in the month
        // folder.
        TestCloudHost.await(() -> {
            TestCloudHost.runStartedServices();
            CloudServer.Node month = monthFolder();
            return month != null && server.children(month.id).size() == 2;
        });
    }
}
