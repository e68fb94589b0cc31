/*
 * Runs backup advertising through MediaBackupService on a TestCloudHost whose one old photo is
 * added before the service starts. takePhotos adds camera images with rising timestamps, 50 ms
 * apart, while the started service watches the media store. The notification's action intent is
 * then fed straight into NotificationIntentHandlingService. host.pixels records tracking events,
 * so the test can check that showing the invitation was logged.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Backup advertising as MediaBackupService runs it: new photos while backup is off lead to the invitation, which
 * its "Turn on" action switches off for good.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupAdvertisingTest {

    /**
     * Id under which the invitation is looked up among posted notifications.
     */
    private static final int ADVERTISING_NOTIFICATION_ID = 12327;

    private TestCloudHost host;
    private OnlineStorageAccountManager accounts;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        host = new TestCloudHost("http://127.0.0.1:9/context/none");
        accounts = host.initGraph();
        // The shadow keeps posted notifications, so the tests can read them back by id.
        notifications = Shadows.shadowOf((NotificationManager) host.application.getSystemService(Context.NOTIFICATION_SERVICE));
        // photos taken before advertising starts do not count
        host.addMedia("DCIM/Camera/old.jpg", true, 1000L);
    }

    @After
    public void tearDown() {
        TestCloudHost.release();
    }

    /**
     * Starting only queues the service; runStartedServices runs it, so watching begins before any
     * new photo is taken.
     */
    private void startAdvertisingService() {
        MediaBackupService.startServiceToAdvertiseBackup(host.application);
        TestCloudHost.runStartedServices();
    }

    private void takePhotos(final int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Timestamps 2000+i all come after the old photo's 1000, e.g. the third new photo gets
            // 2002.
            host.addMedia("DCIM/Camera/new" + i + ".jpg", true, 2000L + i);
            Thread.sleep(50);
        }
    }

    @Test
    public void fiveNewPhotosWhileBackupIsOffBringTheInvitation() throws Exception {
        startAdvertisingService();
        // One photo, then four more, with 300 ms pauses, make five new photos, and still no
        // invitation is posted.
        takePhotos(1);
        Thread.sleep(300);
        takePhotos(4);
        Thread.sleep(300);
        assertNull(notifications.getNotification(ADVERTISING_NOTIFICATION_ID));

        // The invitation comes only with the next photo after those five.
        takePhotos(1);
        TestCloudHost.await(() -> notifications.getNotification(ADVERTISING_NOTIFICATION_ID) != null);
        assertTrue(host.pixels.contains("event.autouploadnotification.view campaign=PhotoUploadNotification"));

        // "Turn on" opens the backup settings and ends the advertising
        final Intent settings = new Intent(host.application, NotificationIntentHandlingService.class)
                .setAction(NotificationIntentHandlingService.getPendingIntentActionAdvertisingAutoBackupSettings(host.application))
                .putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, ADVERTISING_NOTIFICATION_ID);
        // handleIntent runs the service's handling on the test thread, so its effects can be
        // checked right after.
        Robolectric.buildIntentService(NotificationIntentHandlingService.class, settings).create().handleIntent();

        assertNull(notifications.getNotification(ADVERTISING_NOTIFICATION_ID));
        assertFalse(new AutoBackupAdvertisingPreferences(host.application).isAutoBackupAdvertisingEnabled());
        // The action also launches an activity; only that a launch happened is checked.
        assertNotNull(Shadows.shadowOf(host.application).getNextStartedActivity());
    }

    @Test
    public void noInvitationWhileBackupIsOn() throws Exception {
        // Backup is on once the selected account is the backup account, before the service starts.
        accounts.setAutobackupAccount(accounts.getSelectedAccount().getAccountId());
        startAdvertisingService();
        takePhotos(8);
        Thread.sleep(500);
        assertNull(notifications.getNotification(ADVERTISING_NOTIFICATION_ID));
        // Not a single event with the advertising prefix may be logged.
        assertEquals(0, host.pixels.stream().filter(p -> p.startsWith("event.autouploadnotification")).count());
    }
}
