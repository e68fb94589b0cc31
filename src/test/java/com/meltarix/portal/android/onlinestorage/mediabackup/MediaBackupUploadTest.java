package com.meltarix.portal.android.onlinestorage.mediabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import stubs.cloudserver.CloudServer;

/**
 * The whole backup: a photo and a video taken on the device end up in the month folder of the backup folder on the
 * online-storage server replacement, through MediaBackupService and the module's transfer services.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaBackupUploadTest {

    private static final long JUNE_15_2024 = 1718445600000L;

    private CloudServer server;
    private TestCloudHost host;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        host = new TestCloudHost(server.contextEndpoint());
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    private CloudServer.Node monthFolder() {
        final CloudServer.Node backup = server.childNamed(CloudServer.ROOT,
                host.application.getString(com.meltarix.portal.android.onlinestorage.module.R.string.cloud_autobackup_folder_name));
        return backup == null ? null : server.childNamed(backup.id,
                new SimpleDateFormat("yyyy-MM", Locale.US).format(JUNE_15_2024));
    }

    @Test
    public void newPhotoAndVideoEndUpInTheBackupFolderOfTheServer() throws Exception {
        final OnlineStorageAccountManager accounts = host.initGraph();
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        host.addMedia("DCIM/Camera/first.jpg", true, JUNE_15_2024);
        new BackupFolderHelperTools().syncBackupFolders();

        MediaBackupService.startServiceToDoBackup(host.application);
        TestCloudHost.runStartedServices();
        host.addMedia("DCIM/Camera/second.mp4", false, JUNE_15_2024);

        TestCloudHost.await(() -> {
            TestCloudHost.runStartedServices();
            final CloudServer.Node month = monthFolder();
            return month != null && server.children(month.id).size() == 2;
        });
        final CloudServer.Node month = monthFolder();
        assertNotNull(server.childNamed(month.id, "first.jpg"));
        assertEquals("media DCIM/Camera/second.mp4", new String(server.childNamed(month.id, "second.mp4").content, "UTF-8"));
    }
}
