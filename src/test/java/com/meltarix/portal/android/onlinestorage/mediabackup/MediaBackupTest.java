/*
 * Runs media backup through the module's graph, with host.addMedia putting files into the media
 * store provider and the host's storage directory. The tests call the folder list command, folder
 * sync, the notification intent service, MediaBackupService, MediaUploader, BootReceiver and
 * AutoUploadManager directly. They then check backup folders, notifications, upload queue counts,
 * scheduled jobs and started activities. No cloud server is started in this class, and tearDown
 * releases the host after each test.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import stubs.mediastore.MediaStoreProviderStub;

/**
 * Media backup through the module's own graph over the media store stand-in: choosing the folders, watching the
 * media store through MediaBackupService and queueing new photos and videos for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaBackupTest {

    private TestCloudHost host;
    private OnlineStorageAccountManager accounts;

    @Before
    public void setUp() {
        // The host is given a context endpoint, but no server is started for it in this class.
        host = new TestCloudHost("http://127.0.0.1:9/context/none");
        accounts = host.initGraph();
    }

    @After
    public void tearDown() {
        TestCloudHost.release();
    }

    /**
     * Backup folder paths end with a separator, so the wanted path is built the same way, for
     * example <storage>/DCIM/Camera/. A missing folder fails the test with the whole list in the
     * message.
     */
    private BackupFolder folder(final List<BackupFolder> folders, final String relativePath) {
        final String path = new File(host.storage, relativePath).getPath() + File.separator;
        for (BackupFolder folder : folders) {
            if (path.equals(folder.getPath())) {
                return folder;
            }
        }
        throw new AssertionError("no folder " + path + " in " + folders);
    }

    @Test
    public void firstSyncBacksUpCameraFoldersOnly() throws Exception {
        host.addMedia("DCIM/Camera/a.jpg", true, 1000L);
        host.addMedia("DCIM/Camera/b.mp4", false, 2000L);
        host.addMedia("Pictures/Screenshots/s.png", true, 3000L);

        // Two media files in DCIM/Camera still make a single folder, which with
        // Pictures/Screenshots gives exactly two folders.
        final List<BackupFolder> folders = new LoadBackupFolderListCommand().doCommand();

        assertEquals(2, folders.size());
        final BackupFolder camera = folder(folders, "DCIM/Camera");
        assertTrue(camera.isEnabled());
        assertTrue(camera.includeSubfolders());
        assertEquals("Camera", camera.getBucketName());
        assertFalse(folder(folders, "Pictures/Screenshots").isEnabled());
    }

    @Test
    public void folderFoundLaterIsOfferedAndAddedFromItsNotification() throws Exception {
        host.addMedia("DCIM/Camera/a.jpg", true, 1000L);
        // The first sync runs before the WhatsApp folder has any media, so the second sync finds
        // that folder as new.
        new BackupFolderHelperTools().syncBackupFolders();
        host.addMedia("WhatsApp/Images/w.jpg", true, 2000L);
        new BackupFolderHelperTools().syncBackupFolders();

        // The notification id is the folder's bucket id cast to int, and the same value goes into
        // both intent extras.
        final int notificationId = (int) MediaStoreProviderStub.bucketId(new File(host.storage, "WhatsApp/Images").getPath());
        final NotificationManager notifications = (NotificationManager) host.application.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(Shadows.shadowOf(notifications).getNotification(notificationId));
        // The new folder is listed, but it stays disabled until the user acts on the notification.
        assertFalse(folder(new LoadBackupFolderListCommand().doCommand(), "WhatsApp/Images").isEnabled());

        // the notification's "Back up" action
        final Intent addFolder = new Intent(host.application, NotificationIntentHandlingService.class)
                .setAction(NotificationIntentHandlingService.getPendingIntentActionAddFolder(host.application))
                .putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_BUCKET_ID, notificationId)
                .putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);
        // The intent service is built and its handleIntent is called directly, so the intent is
        // handled synchronously.
        Robolectric.buildIntentService(NotificationIntentHandlingService.class, addFolder).create().handleIntent();

        assertTrue(folder(new LoadBackupFolderListCommand().doCommand(), "WhatsApp/Images").isEnabled());
        // Adding the folder also removes its notification.
        assertEquals(null, Shadows.shadowOf(notifications).getNotification(notificationId));
    }

    @Test
    public void downloadFolderFromTheNotificationIsHandedToTheFileManagerAsAContentUri() {
        // as on a device, the public folders lie in the external storage directory
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The intent carries only the open download folder action and no extras.
        final Intent open = new Intent(host.application, NotificationIntentHandlingService.class)
                .setAction(NotificationIntentHandlingService.getPendingIntentActionOpenDownloadFolder(host.application));
        Robolectric.buildIntentService(NotificationIntentHandlingService.class, open).create().handleIntent();

        // a file uri in an intent ends the app on Android 7 and later
        final Intent view = Shadows.shadowOf(host.application).getNextStartedActivity();
        // The started activity must receive a content URI, not a file URI.
        assertEquals("content", view.getData().getScheme());
        // It must also carry read permission for that URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void newMediaSeenByTheServiceIsQueuedOnceForAutoBackup() throws Exception {
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        final TransferQueueHelper queue = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
        host.addMedia("DCIM/Camera/a.jpg", true, 1000L);
        // Folder sync enables the camera folder before the service starts observing.
        new BackupFolderHelperTools().syncBackupFolders();

        MediaBackupService.startServiceToDoBackup(host.application);
        // The service start is only recorded, so runStartedServices is what actually runs it and
        // starts it watching.
        TestCloudHost.runStartedServices();

        host.addMedia("DCIM/Camera/b.mp4", false, 2000L);
        // A count of two covers a.jpg, which was there before the service started, and b.mp4,
        // which was added afterwards.
        TestCloudHost.await(() -> queue.getNumberOfUploadItems(true) == 2);

        host.addMedia("Pictures/Screenshots/s.png", true, 3000L);
        host.addMedia("DCIM/Camera/c.jpg", true, 4000L);
        // Only c.jpg adds to the count, because the screenshot lies in a folder that is not
        // enabled, so the count reaches three.
        TestCloudHost.await(() -> queue.getNumberOfUploadItems(true) == 3);
        // The short pause gives a late duplicate time to appear, and the recheck then shows that
        // each file was queued once.
        Thread.sleep(300);
        assertEquals(3, queue.getNumberOfUploadItems(true));
    }

    @Test
    public void backupStopsWhenTheStoragePermissionIsGone() throws Exception {
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        final AutoUploadManager autoUploadManager = ComponentProvider.getApplicationComponent().getAutoUploadManager();
        assertTrue(autoUploadManager.isAutoUploadEnabled());
        // Every storage and media read permission is denied, covering both the older and the newer
        // permissions.
        Shadows.shadowOf(host.application).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        host.addMedia("DCIM/Camera/a.jpg", true, 1000L);

        // Starting the backup without permission must turn auto upload off and queue nothing.
        new MediaUploader().startMediaBackup(host.application);

        assertFalse(autoUploadManager.isAutoUploadEnabled());
        assertEquals(0, ComponentProvider.getApplicationComponent().getTransferQueueHelper().getNumberOfUploadItems(true));
    }

    @Test
    public void bootBringsBackTheMediaObservingJobs() {
        final android.app.job.JobScheduler jobs = host.application.getSystemService(android.app.job.JobScheduler.class);
        // The first boot is received while backup is still off.
        new BootReceiver().onReceive(host.application, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // backup off: only the advertising job watches the media store
        assertEquals(null, jobs.getPendingJob(456786));
        assertNotNull(jobs.getPendingJob(456787));

        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        // The jobs scheduled by the first boot are cancelled, so the checks after the second boot
        // see only what that boot scheduled.
        jobs.cancelAll();
        new BootReceiver().onReceive(host.application, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With backup on, the pending jobs are the other way round compared with the first boot.
        assertNotNull(jobs.getPendingJob(456786));
        assertEquals(null, jobs.getPendingJob(456787));
    }

    @Test
    public void pauseFromTheNotificationHoldsBackupUntilResumed() throws Exception {
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        final AutoUploadManager autoUploadManager = ComponentProvider.getApplicationComponent().getAutoUploadManager();
        final String tag = com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob.TAG;

        final Intent pause = new Intent(host.application, NotificationIntentHandlingService.class)
                .setAction(NotificationIntentHandlingService.getPendingIntentActionPauseTransferNotification(host.application));
        // The pause action arrives the same way a tap on the notification would deliver it.
        Robolectric.buildIntentService(NotificationIntentHandlingService.class, pause).create().handleIntent();

        assertFalse(autoUploadManager.isAutoUploadResumed());
        // Pausing schedules a job request under the resume job's tag.
        TestCloudHost.await(() -> !com.evernote.android.job.JobManager.instance().getAllJobRequestsForTag(tag).isEmpty());

        // what AutoUploadResumingJob does when its window opens
        autoUploadManager.resumeAutoUpload();
        assertTrue(autoUploadManager.isAutoUploadResumed());
        // Resuming by hand also removes the pending resume job requests.
        assertTrue(com.evernote.android.job.JobManager.instance().getAllJobRequestsForTag(tag).isEmpty());
    }
}
