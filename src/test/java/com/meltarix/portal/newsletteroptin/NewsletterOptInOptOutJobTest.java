/*
 * Each test starts a fresh test mail server and stops it afterwards, and signs in through
 * BackgroundJobs. The opt-in job is then put in place through NewsletterOptInOptOutJobWrapper and
 * run by its tag, so scheduling must come before the run. The outcome is read back from the server
 * mailbox's permission map, which is keyed by the type name the server received.
 */
package com.meltarix.portal.newsletteroptin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.evernote.android.job.Job;
import com.fasterxml.jackson.databind.JsonNode;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInOptOutJobWrapper;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.smartinbox.PermissionData;
import com.meltarix.portal.ui.smartinbox.PermissionStatus;
import com.meltarix.portal.ui.smartinbox.PermissionType;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The newsletter opt-in job, as the opt-in sheet of a mail schedules it: the state stored for the
 * account reaches the permission service (mail server stand-in); a job without its account fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class NewsletterOptInOptOutJobTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void optInStateIsSentToThePermissionService() throws Exception {
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        Context context = RuntimeEnvironment.getApplication();
        // The state must be stored before the job runs, because the job only receives an account
        // id and has to find the state under that id. The assertions below expect this status and
        // type to arrive with version 1.0.0.
        new NewsletterOptInPreferences(context).storeNewsletterOptInState(account.getId(),
                new PermissionData(PermissionStatus.VALID, PermissionType.NL_WEBDE_MOBILE_TEST_1));

        new NewsletterOptInOptOutJobWrapper().scheduleNewsletterOptInOptOutJob(account.getId());
        // run executes the job scheduled under the tag and returns its Job.Result.
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(NewsletterOptInOptOutJob.TAG));

        JsonNode sent = server.mailbox(MailTestAccount.USER).permissions.get("NL_WEBDE_MOBILETEST1");
        assertEquals("VALID", sent.path("status").asText());
        assertEquals("1.0.0", sent.path("version").asText());
    }

    @Test
    public void jobForAnUnknownAccountFails() throws Exception {
        BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        // This id belongs to no signed-in account, so the job has no account to send for.
        new NewsletterOptInOptOutJobWrapper().scheduleNewsletterOptInOptOutJob(4711);

        assertEquals(Job.Result.FAILURE, BackgroundJobs.run(NewsletterOptInOptOutJob.TAG));
        // Besides the FAILURE result, the server must hold nothing for the type, which shows that
        // the job stops before any request.
        assertFalse(server.mailbox(MailTestAccount.USER).permissions.containsKey("NL_WEBDE_MOBILETEST1"));
    }
}
