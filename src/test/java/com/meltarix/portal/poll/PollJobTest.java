/*
 * setUp gives the server one mailbox with one inbox mail. After sign-in the inbox therefore counts
 * one, and a second mail is what a poll must bring in. The first test drives every step by hand
 * and in order. It schedules and runs the reschedule job, then runs the PollJob. It takes the
 * service intent that PollJob started and runs PollIntentService with it. Finally it runs the
 * refresh job, whose tag is RefreshFolderJob.TAG plus the inbox id.
 */
package com.meltarix.portal.poll;

import static com.meltarix.portal.evernotejob.BackgroundJobs.inboxId;
import static com.meltarix.portal.evernotejob.BackgroundJobs.isScheduled;
import static com.meltarix.portal.evernotejob.BackgroundJobs.mailCount;
import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static com.meltarix.portal.evernotejob.BackgroundJobs.signIn;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Polling when push is off: the reschedule job plans the PollJob for an account that is due, the
 * PollJob starts PollIntentService, the service polls the account (an inbox refresh job), and the
 * refresh brings the server's new mail. An account on push cancels the PollJob.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class PollJobTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        server.addMail("anna@web.de", "INBOX", "bob@web.de", "First", "hello");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pollOfADueAccountRefreshesItsInbox() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        int inbox = inboxId(account);
        BackgroundJobs.setUsingPush(account, false);
        // The mail is added after sign-in, so only a later refresh can bring it into the local
        // count.
        server.addMail("anna@web.de", "INBOX", "carl@web.de", "Polled", "news");

        ReschedulePollJob.schedule();
        assertEquals(Job.Result.SUCCESS, run(ReschedulePollJob.TAG));
        assertEquals(Job.Result.SUCCESS, run(PollJob.TAG));

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the intent is taken from
        // the application's shadow and the service is built and started by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PollIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PollIntentService.class, started).create().startCommand(0, 1);

        // Refresh jobs are tagged per folder, so the tag is built from the inbox id.
        assertEquals(Job.Result.SUCCESS, run(RefreshFolderJob.TAG + inbox));
        // A count of 2 means the polled mail was stored next to the setUp mail.
        waitFor("the polled mail", () -> mailCount(account, inbox) == 2);
    }

    @Test
    public void accountOnPushNeedsNoPoll() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        BackgroundJobs.setUsingPush(account, true);
        // A PollJob is put in place first so the test can see the reschedule job remove it for an
        // account on push.
        PollJob.schedule(60);
        BackgroundJobs.scheduled(PollJob.TAG);

        ReschedulePollJob.schedule();
        run(ReschedulePollJob.TAG);

        waitFor("no PollJob", () -> !isScheduled(PollJob.TAG));
        assertFalse(isScheduled(PollJob.TAG));
    }
}
