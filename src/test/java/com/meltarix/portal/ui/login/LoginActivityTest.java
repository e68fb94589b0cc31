/*
 * Drives the sign-in screen under Robolectric against a local MailServer that each test starts and
 * stops. The test types the test user with a wrong password, clicks sign in and polls until the
 * screen shows the refusal text. It then checks that the activity is not finishing and that the
 * app's preferences hold no account.
 */
package com.meltarix.portal.ui.login;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sign-in screen with a wrong password: the stand-in refuses the password grant, the screen
 * says so and stays open, and no account is added. (The right password is the start test's path.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class LoginActivityTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so no mailbox state carries over from another test, and
        // tearDown must stop it.
        server = MailTestAccount.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongPasswordIsRefusedOnScreen() throws Exception {
        // setup and visible bring the activity through its lifecycle and attach its window, so the
        // view lookups and clicks below act on a laid-out screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((TextView) login.findViewById(R.id.emailText)).setText(USER);
        ((TextView) login.findViewById(R.id.passwdText)).setText("not-the-password");

        login.findViewById(R.id.loginButton).performClick();

        String refused = login.getString(R.string.alert_text_login_failed);
        // The sign-in answer arrives after the click returns, so the test polls the screen's texts
        // for the app's own refusal string instead of asserting at once.
        waitFor("the refusal on screen", () -> texts(login.getWindow().getDecorView()).contains(refused));
        assertFalse(login.isFinishing());
        // Zero accounts shows that the refused sign-in stored nothing.
        assertEquals(0, ComponentProvider.getApplicationComponent().getPreferences().getAccounts().length);
    }
}
