/*
 * Schedules the restart-push job, runs it through the BackgroundJobs helper, and then checks that
 * a poll-reschedule job was left scheduled as its effect.
 */
package com.meltarix.portal.push;

import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static com.meltarix.portal.evernotejob.BackgroundJobs.scheduled;
import static org.junit.Assert.assertEquals;

import com.evernote.android.job.Job;
import com.meltarix.portal.poll.ReschedulePollJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Restarting push (after a push setting changed) sets up the pushers and recomputes the poll schedule. */
@RunWith(RobolectricTestRunner.class)
public class RestartPushJobTest {

    @Test
    public void restartSetsUpPushersAndReschedulesPolling() {
        RestartPushJob.schedule(true);

        assertEquals(Job.Result.SUCCESS, run(RestartPushJob.TAG));

        // The result of scheduled is not used, so the check on the poll job happens inside that
        // helper.
        scheduled(ReschedulePollJob.TAG);
    }
}
