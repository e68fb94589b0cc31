/*
 * Toggles the notification setting through Robolectric's NotificationManager shadow and runs the
 * local PCL job after each change. It then looks the notifications-disabled message up by its id
 * in the PCL database the app uses. Each test first establishes the opposite state, so the second
 * run proves the change came from that run. Because the store is shared per process, both tests
 * leave it without the message.
 */
package com.meltarix.portal.evernotejob;

import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.evernote.android.job.Job;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.pcl.local.NotificationsDisabledIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local PCL job tells the user in the mail list when the app's notifications are turned off. */
@RunWith(RobolectricTestRunner.class)
public class LocalPCLJobTest {

    @Test
    public void notificationsTurnedOffGiveTheNotificationsDisabledMessage() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opens the same PCL database file the app uses, so the test sees what the job wrote.
        PCLProvider pcls = new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "mail_pcl.db"));
        String id = new NotificationsDisabledIdProvider().getPclId();
        shadowOf(notifications).setNotificationsEnabled(true);
        // run finds its request by tag, so every run needs a fresh schedule before it.
        LocalPCLJob.scheduleNow();
        run(LocalPCLJob.TAG);
        // With notifications on, the job must not add the message.
        assertNull(pcls.getMessage(id));

        shadowOf(notifications).setNotificationsEnabled(false);
        LocalPCLJob.scheduleNow();
        assertEquals(Job.Result.SUCCESS, run(LocalPCLJob.TAG));

        assertNotNull(pcls.getMessage(id));
        pcls.deleteLocalMessage(id); // the PCL store is one per process: later tests' mail lists would show it
    }

    @Test
    public void notificationsTurnedOnAgainRemoveTheNotificationsDisabledMessage() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PCLProvider pcls = new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "mail_pcl.db"));
        String id = new NotificationsDisabledIdProvider().getPclId();
        // Starts from the disabled state, so the message exists before the removal is tested.
        shadowOf(notifications).setNotificationsEnabled(false);
        LocalPCLJob.scheduleNow();
        run(LocalPCLJob.TAG);
        assertNotNull(pcls.getMessage(id));

        // Enabling again is the only change before the second run; the message's absence
        // afterwards also leaves the shared store clean.
        shadowOf(notifications).setNotificationsEnabled(true);
        LocalPCLJob.scheduleNow();
        assertEquals(Job.Result.SUCCESS, run(LocalPCLJob.TAG));

        assertNull(pcls.getMessage(id));
    }
}
