/*
 * Runs the multi-factor sign-in across its activities under Robolectric. A password sign-in on
 * LoginActivity is expected to start MfALoginRedirectActivity, which starts a view of the
 * authorization page. The helper then fetches that page over HTTP with a login hint and reads its
 * redirect without following it. It hands the redirect to a second MfALoginRedirectActivity, which
 * must start LoginActivity again, and delivers that intent to the original screen through its
 * controller. The tests then poll that same LoginActivity: it either finishes with a stored
 * account or shows the access-denied text and stores nothing.
 */
package com.meltarix.portal.ui.login;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.PASSWORD;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Multi-factor sign-in: the stand-in refuses the password grant for an account that must use an authorization code,
 * the sign-in screen opens the redirect activity, which opens the authorization page; the page's redirect comes back
 * through the redirect activity to the sign-in screen, whose code grant stores the account; a refusal on the page
 * is told on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class MfALoginRedirectActivityTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        // The flow below relies on this mfaBrand value on the test user's mailbox to send the
        // password sign-in down the multi-factor path.
        server.mailbox(USER).mfaBrand = "webde";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void authorizationCodeFromTheRedirectStoresTheAccount() throws Exception {
        LoginActivity login = signInThroughThePage(USER);

        // The code grant only runs after newIntent has delivered the redirect, so the test waits
        // for the screen to finish rather than checking the account straight away.
        waitFor("the sign-in to finish", login::isFinishing);
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccountByName(USER, null);
        assertNotNull(account);
        assertEquals("rest", Uri.parse(account.getStoreUri()).getScheme()); // signed in with the code's refresh token
    }

    @Test
    public void refusalOnThePageIsShownAndNoAccountIsStored() throws Exception {
        LoginActivity login = signInThroughThePage("nobody@web.de"); // the page knows no such user: access denied

        String refused = login.getString(R.string.auth_code_grant_error_access_denied);
        waitFor("the refusal on screen", () -> texts(login.getWindow().getDecorView()).contains(refused));
        // A refusal on the page leaves the sign-in screen open and the preferences without an
        // account.
        assertFalse(login.isFinishing());
        assertEquals(0, ComponentProvider.getApplicationComponent().getPreferences().getAccounts().length);
    }

    /**
     * Signs in with the password on the sign-in screen, follows the multi-factor redirect activity to the
     * authorization page, signs in there as the given user and brings the page's redirect back to the sign-in screen.
     */
    private static LoginActivity signInThroughThePage(String pageUser) throws Exception {
        // The controller is kept, not just the activity, because the redirect is handed back to
        // this same instance later through controller.newIntent.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup().visible();
        LoginActivity login = controller.get();
        ((TextView) login.findViewById(R.id.emailText)).setText(USER);
        ((TextView) login.findViewById(R.id.passwdText)).setText(PASSWORD);
        login.findViewById(R.id.loginButton).performClick();

        // peekNextStartedActivity leaves the intent queued, so polling does not use it up, and
        // getNextStartedActivity then takes it off the queue.
        waitFor("the multi-factor step", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent mfa = shadowOf(login).getNextStartedActivity();
        assertEquals(MfALoginRedirectActivity.class.getName(), mfa.getComponent().getClassName());
        // Robolectric only records started activities, so the test builds the redirect activity
        // from the captured intent itself. Running create alone is enough for it to start the
        // intent whose data is the authorization page.
        MfALoginRedirectActivity browserStep = Robolectric.buildActivity(MfALoginRedirectActivity.class, mfa).create().get();
        Uri page = shadowOf(browserStep).getNextStartedActivity().getData();

        // The user signs in on the authorization page (the stand-in takes the login hint), which redirects.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                page.buildUpon().appendQueryParameter("login_hint", pageUser).build().toString()).openConnection();
        // The redirect points at the app's own URI, which HTTP cannot load. With following turned
        // off, the response keeps its Location header for the test to read.
        connection.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(connection.getHeaderField("Location"));
        // Only scheme and host are compared, because the rest of the redirect differs between the
        // success and refusal cases.
        assertEquals(MfARedirectActivity.REDIRECT_URI, redirect.getScheme() + "://" + redirect.getHost());

        // A second instance built with an ACTION_VIEW intent that carries the redirect acts as the
        // browser handing the redirect back to the app.
        MfALoginRedirectActivity redirectStep = Robolectric.buildActivity(MfALoginRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, redirect)).create().get();
        Intent back = shadowOf(redirectStep).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Delivering the intent to the kept controller reaches the screen the user started on, so
        // both tests observe the original login instance.
        controller.newIntent(back);
        return login;
    }
}
