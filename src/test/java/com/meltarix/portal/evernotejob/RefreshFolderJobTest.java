/*
 * Signs in and waits until the first inbox sync has fetched the one mail, then adds a second mail
 * on the server. It runs the refresh job scheduled for the inbox through BackgroundJobs and waits
 * until the local count reaches 2.
 */
package com.meltarix.portal.evernotejob;

import static com.meltarix.portal.evernotejob.BackgroundJobs.inboxId;
import static com.meltarix.portal.evernotejob.BackgroundJobs.mailCount;
import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static com.meltarix.portal.evernotejob.BackgroundJobs.signIn;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;

import com.evernote.android.job.Job;
import com.meltarix.portal.account.Account;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The folder refresh job (as push and polling schedule it) fetches the folder's new mails from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class RefreshFolderJobTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        // One mail before sign-in, so the initial sync has a known count of 1 to wait for.
        server.addMail("anna@web.de", "INBOX", "bob@web.de", "First", "hello");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshJobFetchesTheNewMailOfItsFolder() throws Exception {
        // Waiting for the first mail means the initial sync is finished and cannot fetch the
        // second one itself.
        Account account = signIn("anna@web.de", "secret", 1);
        int inbox = inboxId(account);
        // Added only now, so only the job's refresh can bring it in.
        server.addMail("anna@web.de", "INBOX", "carl@web.de", "Second", "news");

        RefreshFolderJob.schedule(account.getId(), inbox);
        // The tag ends with the folder id, matching how the refresh was scheduled.
        assertEquals(Job.Result.SUCCESS, run(RefreshFolderJob.TAG + inbox));

        waitFor("the second mail", () -> mailCount(account, inbox) == 2);
    }
}
