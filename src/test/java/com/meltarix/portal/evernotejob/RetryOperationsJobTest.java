package com.meltarix.portal.evernotejob;

import static com.meltarix.portal.evernotejob.BackgroundJobs.inboxId;
import static com.meltarix.portal.evernotejob.BackgroundJobs.mailCount;
import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static com.meltarix.portal.evernotejob.BackgroundJobs.scheduled;
import static com.meltarix.portal.evernotejob.BackgroundJobs.signIn;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evernote.android.job.Job;
import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.push.MailFirebaseMessagingService;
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
 * A push that arrives offline queues the folder refresh and schedules the retry job; once the
 * device is online again, the retry job runs the queued refresh and the new mail arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class RetryOperationsJobTest {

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
    public void retryRunsTheRefreshQueuedWhileOffline() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        int inbox = inboxId(account);
        BackgroundJobs.setUsingPush(account, true);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildService(MailFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("push@fcm").addData("mailbox", "anna@web.de").build());
        scheduled(RetryOperationsJob.TAG);
        assertEquals(1, mailCount(account, inbox));
        // (added only now: a sync of the sign-in that is still under way can't take it before the retry)
        server.addMail("anna@web.de", "INBOX", "carl@web.de", "While offline", "news");

        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals(Job.Result.SUCCESS, run(RetryOperationsJob.TAG));

        waitFor("the mail", () -> mailCount(account, inbox) == 2);
    }
}
