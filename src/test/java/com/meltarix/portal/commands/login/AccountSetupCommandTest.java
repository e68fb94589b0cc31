/*
 * Checks AccountSetupCommand against a mail test server that knows a single mailbox. A correct
 * password returns an account whose UUID matches the one stored in Preferences under the mail
 * address. A wrong password throws AutomaticAccountSetupException and leaves no account stored.
 * The server is started fresh on a fixed port for each test and stopped after it.
 */
package com.meltarix.portal.commands.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sign in and add an account: the password grant at the OAuth2 stand-in, then the account is
 * stored; a wrong password adds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class AccountSetupCommandTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // Uses fixed port 8089, with no retry on a busy port. The mailbox added here is the only
        // account the server knows.
        server = MailServer.start(8089);
        server.addMailbox("anna@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordSignInStoresTheAccount() throws Exception {
        Account account = new AccountSetupCommand("anna@web.de", "secret").doCommand();

        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        // Looked up by name, with null as the second argument. The result must carry the same UUID
        // as the account the command returned.
        Account stored = preferences.getAccountByName("anna@web.de", null);
        assertNotNull(stored);
        assertEquals(account.getUuid(), stored.getUuid());
    }

    @Test
    public void wrongPasswordAddsNoAccount() throws Exception {
        try {
            new AccountSetupCommand("anna@web.de", "wrong").doCommand();
            fail("a wrong password must not sign in");
        } catch (AutomaticAccountSetupException e) {
            // A rejected password is reported with error type 0.
            assertEquals(0, e.getErrorType());
        }
        // The failed sign-in must leave nothing stored under that address.
        assertNull(ComponentProvider.getApplicationComponent().getPreferences().getAccountByName("anna@web.de", null));
    }
}
