/*
 * The PlayServicesPresent shadow from BreakingNewsSettingsTest makes Play services appear
 * available. Two accounts are signed in, and push is turned on for only one of them before the
 * token arrives. setUp creates both mailboxes so that each account's registrations can be read
 * from the server.
 */
package com.meltarix.portal.push;

import static org.junit.Assert.assertEquals;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.magazine.BreakingNewsSettingsTest;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Mail push registration on a device with Play services: a new Firebase token handed to the messaging service
 * registers the accounts that use push at the push service of the server stand-in, and only those.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BackgroundJobs.SystemAccountManager.class, BreakingNewsSettingsTest.PlayServicesPresent.class})
public class PushRegistrationTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        server.addMailbox("ben@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newTokenRegistersThePushAccounts() throws Exception {
        Account anna = BackgroundJobs.signIn("anna@web.de", "secret");
        Account ben = BackgroundJobs.signIn("ben@web.de", "secret");
        BackgroundJobs.setUsingPush(anna, true);
        BackgroundJobs.setUsingPush(ben, false);

        // onNewToken is called on a service built by Robolectric, the same callback Firebase uses.
        // The registration finishes asynchronously, so the test waits for it.
        Robolectric.buildService(MailFirebaseMessagingService.class).create().get().onNewToken("token-1");

        BackgroundJobs.waitFor("the registration", () -> !server.mailbox("anna@web.de").pushReceivers.isEmpty());
        // The registered receiver is the token prefixed with "urn:firebase:". The account without
        // push must end up with no receiver at all.
        assertEquals(List.of("urn:firebase:token-1"), server.mailbox("anna@web.de").pushReceivers);
        assertEquals(List.of(), server.mailbox("ben@web.de").pushReceivers);
    }
}
