/*
 * setUp starts a cloud server and a mail server, then points the mail server's restFsServiceUri at
 * the cloud server so that the account's cloud calls reach it. tearDown releases the host and both
 * servers and drops all RestFS database helper instances. Both tests build
 * MailFirebaseMessagingService with Robolectric and call its callback directly. They then poll
 * with TestCloudHost.await, because the cloud module works asynchronously. The notification
 * helpers read the shadow NotificationManager and pick the first notification that has body text.
 */
package com.meltarix.portal.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.cloudserver.CloudServer;

/**
 * A cloud push (type "CLOUD_STORAGE") that Firebase hands to MailFirebaseMessagingService goes to the cloud module,
 * whose handler notifies the files added to the signed-in account's writable share; a new Firebase token goes through
 * the modules manager to the cloud module, which subscribes those pushes for it at the online storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class CloudSharePushTest {

    private CloudServer cloudServer;
    private MailServer mailServer;

    @Before
    public void setUp() throws Exception {
        cloudServer = new CloudServer().start();
        mailServer = BackgroundJobs.startMailServer();
        // Set before any sign-in, since the sign-in is what makes the cloud module load the
        // account's data.
        mailServer.restFsServiceUri = cloudServer.restFsUri();
        mailServer.addMailbox("anna@web.de", "secret");
        TestCloudHost.goOnline();
    }

    @After
    public void tearDown() {
        TestCloudHost.release();
        mailServer.stop();
        cloudServer.stop();
        RestFSDatabaseHelper.releaseAllInstances();
    }

    /** A new token goes the same way and subscribes the signed-in account's writable-share pushes for it. */
    @Test
    public void newTokenSubscribesTheCloudAccount() throws Exception {
        Account anna = BackgroundJobs.signIn("anna@web.de", "secret");

        Robolectric.buildService(MailFirebaseMessagingService.class).create().get().onNewToken("token-1");

        TestCloudHost.await(() -> cloudServer.getPushSubscriptions().containsKey("token-1"));
        // The map must hold exactly one entry. It maps the token to a URN built from the account's
        // uuid and WRITABLE_SHARE.
        assertEquals(Map.of("token-1", "urn:onlinestorage:" + anna.getUuid() + ":WRITABLE_SHARE"), cloudServer.getPushSubscriptions());
    }

    @Test
    public void writableSharePushNotifiesTheAddedFiles() throws Exception {
        // The share and its two files exist on the server before the push. The asserted text names
        // the folder "Team", so the push's share id has to be resolved to that name.
        String share = cloudServer.createFolder(CloudServer.ROOT, "Team");
        String first = cloudServer.createFile(share, "a.txt", "a".getBytes(StandardCharsets.UTF_8));
        String second = cloudServer.createFile(share, "b.txt", "b".getBytes(StandardCharsets.UTF_8));
        // the sign-in tells the cloud module of the account, which loads its user info (its service id)
        BackgroundJobs.signIn("anna@web.de", "secret");

        // cloudData is a JSON string nested in the message's data map. It names the share as the
        // resource where files were created and lists both files with the share as their parent.
        // Its count of 2 is the number the notification text reports.
        String cloudData = "{\"dataType\":\"WRITABLE_SHARE\",\"onlinestorageServiceId\":\"" + CloudServer.OS_SERVICE_ID
                + "\",\"data\":{\"resourceId\":\"" + share + "\",\"action\":\"CREATE\",\"count\":2,\"resources\":["
                + "{\"resourceId\":\"" + first + "\",\"parentResourceId\":\"" + share + "\"},"
                + "{\"resourceId\":\"" + second + "\",\"parentResourceId\":\"" + share + "\"}]}}";
        Robolectric.buildService(MailFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("push@fcm").addData("type", "CLOUD_STORAGE").addData("cloudData", cloudData).build());

        TestCloudHost.await(() -> notificationText() != null);
        assertEquals("2 files were added to Team", notificationText());

        // tapping it opens the main screen's cloud tab, which shows the files of that share
        AppStart.installProviders();
        // The activity is started with the intent saved in the notification's content
        // PendingIntent, just as a tap would deliver it.
        HostActivity host = Robolectric.buildActivity(HostActivity.class,
                shadowOf(notification().contentIntent).getSavedIntent()).setup().get();
        Intent[] files = new Intent[1];
        TestCloudHost.await(() -> {
            // Services the activity started are run on every poll, since Robolectric only records
            // them.
            TestCloudHost.runStartedServices();
            // Drains started activities until one targets ResourceBrowserActivity. Intents without
            // a component are skipped.
            for (Intent next; files[0] == null && (next = shadowOf(host).getNextStartedActivity()) != null; ) {
                files[0] = next.getComponent() != null && ResourceBrowserActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return files[0] != null;
        });
        assertEquals(share, files[0].getStringExtra("folder_id"));
        assertEquals("Team", files[0].getStringExtra("folder_name"));
    }

    /**
     * Returns null until a notification with EXTRA_TEXT is posted; notifications without body text
     * are ignored.
     */
    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT) != null) {
                return notification;
            }
        }
        return null;
    }

    private static String notificationText() {
        Notification notification = notification();
        // Null while nothing matching is posted, which is the condition the await above polls on.
        return notification == null ? null : notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString();
    }
}
