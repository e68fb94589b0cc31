/*
 * Signs a user in at the test mail server, then grants two Smart Inbox permissions there that the
 * first context did not have. It runs the PAC request job through BackgroundJobs and waits until
 * the account the app holds reports both services as active. The shadowed AccountManager lets the
 * job get a token from the app's authenticator.
 */
package com.meltarix.portal.evernotejob;

import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static com.meltarix.portal.evernotejob.BackgroundJobs.signIn;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evernote.android.job.Job;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The PAC request job (scheduled when the Smart Inbox settings close) fetches the account's mobile
 * context again and stores the Smart Inbox services it names as active on the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class PacsRequestJobTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // Started before sign-in, which also binds the mail provider to this test's application.
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void jobStoresTheServicesOfTheNewContext() throws Exception {
        Account account = signIn("anna@web.de", "secret");
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        // The baseline: the context fetched at sign-in had no track-and-trace permission.
        assertFalse(preferences.getAccount(account.getUuid()).isTrackAndTraceActive());
        ObjectMapper json = new ObjectMapper();
        // Added only after sign-in, so only a new context fetch by the job can see these VALID
        // permissions.
        server.mailbox("anna@web.de").permissions.put("SI_TRACK_AND_TRACE",
                json.readTree("{\"permissionType\":\"SI_TRACK_AND_TRACE\",\"status\":\"VALID\"}"));
        server.mailbox("anna@web.de").permissions.put("SI_SMART_INBOX",
                json.readTree("{\"permissionType\":\"SI_SMART_INBOX\",\"status\":\"VALID\"}"));

        // The job is scheduled for this account's id.
        PacsRequestJob.scheduleNow(account.getId());
        assertEquals(Job.Result.SUCCESS, run(PacsRequestJob.TAG));

        // Polled, because the stored account may change after the job has returned. Both flags
        // must be set, one for each granted permission.
        waitFor("the new context stored", () -> preferences.getAccount(account.getUuid()).isTrackAndTraceActive()
                && preferences.getAccount(account.getUuid()).isSmartInboxNewsletterActive());
    }
}
