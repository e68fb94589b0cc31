/*
 * Two paths lead to the retry job. In the first, the device goes offline, a push queues the inbox
 * refresh, and the retry job is scheduled; once back online, running that job fetches the new
 * mail. In the second, the server refuses connections while a push triggers a sync, and the log is
 * watched to see that sync fail before the retry job runs. Both start from a signed-in account
 * whose inbox holds one mail, and both end by waiting for the local count to grow.
 */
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import timber.log.Timber;

/**
 * A push that arrives offline queues the folder refresh and schedules the retry job; once the
 * device is online again, the retry job runs the queued refresh and the new mail arrives. A
 * refresh that fails because the server can't be reached is kept for the retry job as well.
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
        // The push below is delivered for an account that uses push.
        BackgroundJobs.setUsingPush(account, true);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline phase.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built through Robolectric so the service's onCreate runs before the message is handled.
        // The mailbox data names the signed-in address.
        Robolectric.buildService(MailFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("push@fcm").addData("mailbox", "anna@web.de").build());
        // Waits up to 60 s for the retry request, which proves the push queued work instead of
        // syncing.
        scheduled(RetryOperationsJob.TAG);
        // Offline, nothing new was fetched.
        assertEquals(1, mailCount(account, inbox));
        // (added only now: a sync of the sign-in that is still under way can't take it before the retry)
        server.addMail("anna@web.de", "INBOX", "carl@web.de", "While offline", "news");

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online again, the retry job is what runs the queued refresh.
        assertEquals(Job.Result.SUCCESS, run(RetryOperationsJob.TAG));

        waitFor("the mail", () -> mailCount(account, inbox) == 2);
    }

    @Test
    public void retryFetchesTheMailsThatArrivedWhileTheServerWasDown() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        int inbox = inboxId(account);
        BackgroundJobs.setUsingPush(account, true);
        // Copy-on-write, because messages may be logged from worker threads while the test thread
        // reads the list.
        List<String> log = new CopyOnWriteArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        };
        // Uprooted in the finally block, so the tree does not keep collecting logs after this
        // phase.
        Timber.plant(tree);
        try {
            // From here on the server refuses connections, so the pushed sync must fail.
            server.unreachable = true;
            server.addMail("anna@web.de", "INBOX", "carl@web.de", "Second", "news");
            server.addMail("anna@web.de", "INBOX", "dora@web.de", "Third", "news");
            Robolectric.buildService(MailFirebaseMessagingService.class).create().get()
                    .onMessageReceived(new RemoteMessage.Builder("push@fcm").addData("mailbox", "anna@web.de").build());
            // the inbox sync that the push triggered has run (and failed: the server is down)
            waitFor("the pushed refresh", () -> inTurn(log, "Sync is triggered", "Start sync", "Folder sync failed"));
        } finally {
            Timber.uproot(tree);
        }
        // The server is reachable again before the retry job runs.
        server.unreachable = false;
        assertEquals(Job.Result.SUCCESS, run(RetryOperationsJob.TAG));

        // Three mails: the one from sign-in plus the two added while the server was down.
        waitFor("the two mails", () -> mailCount(account, inbox) == 3);
    }

    /** Whether messages starting with the texts were logged in this order. */
    private static boolean inTurn(List<String> log, String... texts) {
        // Scans the log once and advances only when the next expected prefix matches; other
        // messages in between are ignored. Example: "Sync is triggered", "x", "Start sync",
        // "Folder sync failed" gives 3, so true. "Start sync" followed by "Sync is triggered"
        // gives 1, so false.
        int found = 0;
        for (String message : log) {
            if (found < texts.length && message.startsWith(texts[found])) {
                found++;
            }
        }
        return found == texts.length;
    }
}
