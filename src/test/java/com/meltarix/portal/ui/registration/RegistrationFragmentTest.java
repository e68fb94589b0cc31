/*
 * Starts a mail server, opens LoginActivity and clicks the register button. Once
 * RegistrationFragment has a view, webView searches that view tree depth-first for the WebView.
 * The test checks the loaded address and headers through Robolectric's ShadowWebView. It then
 * calls the registered JavaScript interface as the page would and passes the close address to the
 * web view client's onPageStarted. Success means the sign-in activity finishes and an account is
 * stored under the user's name.
 */
package com.meltarix.portal.ui.registration;

import static com.meltarix.portal.modules.MailTestAccount.PASSWORD;
import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.fragment;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * Registration from the sign-in screen: the registration page opens in the web view; when the page hands over the
 * new mailbox's credentials through its bridge and navigates to the close address, the sign-in screen signs the new
 * mailbox in at the stand-in. (The test plays the page's part.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class RegistrationFragmentTest {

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
    public void registeredMailboxIsSignedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        login.findViewById(R.id.registerButton).performClick();
        // Both checks are needed, because the fragment can be present before its view is created,
        // and webView needs that view.
        waitFor("the registration page", () -> fragment(login, RegistrationFragment.class) != null
                && fragment(login, RegistrationFragment.class).getView() != null);
        WebView page = webView(fragment(login, RegistrationFragment.class).getView());
        ShadowWebView shadow = shadowOf(page);
        assertEquals(login.getString(R.string.loginRegisterUrl), shadow.getLastLoadedUrl());
        // Only the presence of the header is checked, not its value.
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("X-UI-APP"));

        ((RegistrationWebInterface) shadow.getJavascriptInterface("MaM_Mail_App")).registrationDone(USER, PASSWORD);
        // Called after the bridge call, in the order the page uses: credentials first, then
        // navigation to the close address.
        shadow.getWebViewClient().onPageStarted(page, "https://mobileapp.action.invalid/?mobileAction=mobile:registration:close", null);

        waitFor("the sign-in to finish", login::isFinishing);
        // The new account must be stored under the registered user name; null is passed as the
        // second lookup argument.
        assertNotNull(ComponentProvider.getApplicationComponent().getPreferences().getAccountByName(USER, null));
    }

    /**
     * Searches depth-first and returns the first WebView it meets, or null when the tree holds
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
