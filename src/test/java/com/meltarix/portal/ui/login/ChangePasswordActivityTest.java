/*
 * Signs an account in, keeps the refresh token stored for it in the AccountManager, and drives
 * ChangePasswordActivity built from the activity's own intent factory. A wrong password must leave
 * the screen open with the wrong-credentials message. The right password must finish the screen,
 * start HostActivity for the same account id and leave a different refresh token behind.
 */
package com.meltarix.portal.ui.login;

import static com.meltarix.portal.modules.MailTestAccount.PASSWORD;
import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.TextView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Change password of a signed-in account: a wrong password is refused on screen; the right one signs the account
 * in again at the stand-in (a new refresh token is stored) and the main screen opens on the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class ChangePasswordActivityTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, stopped in tearDown.
        server = MailTestAccount.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newPasswordSignsInAgain() throws Exception {
        Account account = MailTestAccount.signIn(USER, 0);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Read before the change, so it can be compared with the token stored after the second
        // sign-in.
        String oldToken = accounts.getUserData(account.getAndroidAccount(RuntimeEnvironment.getApplication()), "refresh_token");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                ChangePasswordActivity.createEditPasswordIntent(RuntimeEnvironment.getApplication(), account)).setup().visible().get();
        // The screen fills in the address from the account given to the intent.
        assertEquals(USER, ((TextView) screen.findViewById(R.id.change_password_email)).getText().toString());

        ((TextView) screen.findViewById(R.id.change_password_password)).setText("not-the-password");
        screen.findViewById(R.id.change_password_submit).performClick();
        String refused = screen.getString(R.string.change_password_error_wrong_credentials);
        // texts collects the strings shown under the decor view, so the message is found wherever
        // the screen places it in its window.
        waitFor("the refusal on screen", () -> texts(screen.getWindow().getDecorView()).contains(refused));
        // The refusal must not close the screen, so the same screen takes the second attempt.
        assertFalse(screen.isFinishing());

        ((TextView) screen.findViewById(R.id.change_password_password)).setText(PASSWORD);
        screen.findViewById(R.id.change_password_submit).performClick();
        // Finishing marks the end of the change; the checks below read what it left behind.
        waitFor("the change to finish", screen::isFinishing);
        // The first activity the screen started, taken from Robolectric's queue of started
        // intents.
        Intent host = shadowOf(screen).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), host.getComponent().getClassName());
        // The extra is read under a literal key, with -1 returned when it is absent.
        assertEquals(account.getId(), host.getLongExtra("MailListFragment.AccountId", -1));
        // A new token proves that the right password made the screen sign in again rather than
        // just close.
        assertNotEquals(oldToken, accounts.getUserData(account.getAndroidAccount(RuntimeEnvironment.getApplication()), "refresh_token"));
    }
}
