/*
 * Hands a package-replaced broadcast directly to the receiver and checks its two effects. One is a
 * poll-reschedule job in the job library. The other is a single WorkManager entry under the unique
 * name SmartInboxPermissionsReloadWorker that is not cancelled.
 */
package com.meltarix.portal.receiver;

import static com.meltarix.portal.evernotejob.BackgroundJobs.scheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.meltarix.portal.poll.ReschedulePollJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * After an app update without Play services, polling is rescheduled and the Smart Inbox
 * permissions reload is queued with WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class OnAppUpdatedReceiverTest {

    @Test
    public void updateReschedulesPollingAndQueuesThePermissionsReload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        new OnAppUpdatedReceiver().onReceive(context, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        scheduled(ReschedulePollJob.TAG);
        // getWorkInfosForUniqueWork returns a future. The five-second bound makes a stuck lookup
        // fail the test instead of hanging it.
        List<WorkInfo> reloads = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("SmartInboxPermissionsReloadWorker").get(5, TimeUnit.SECONDS);
        assertEquals(1, reloads.size());
        // Any state except CANCELLED is accepted, since by the time it is read the work may be
        // enqueued, running or already finished.
        assertFalse(reloads.get(0).getState() == WorkInfo.State.CANCELLED);
    }
}
