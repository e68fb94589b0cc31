/*
 * Drives the Post Avise flow end to end against a mail server that setUp starts and tearDown stops
 * for each test. The test signs in, enables the feature through the remote config, opens the
 * account settings, clicks the entry, and then builds the web view screen itself from the intent
 * the settings started. The mailbox state on the server is changed between the two screens, so the
 * final wait can pass only through a read made after that change. stateOf reads the account back
 * from the app's stored preferences.
 */
package com.meltarix.portal.ui.post;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.preference.Preference;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Post Avise (letter preview) from its entry in the account settings, once the remote config offers it: the web
 * view opens the web app address of the app's settings, signed in with a one-time token from the brand's login
 * address, tagged with the settings campaign; when the screen closes, the account's Post Avise state is read again
 * from the server and stored with the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class PostAviseWebviewTest {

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
    public void settingsEntryOpensTheWebAppSignedIn() throws Exception {
        // Sign-in and the feature flag must come before the settings activity is built, because
        // the entry's visibility is asserted right after setup.
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        BackgroundJobs.enableFeatures("{\"features\":{\"postAvise\":true}}");
        // Starting at TAN_REQUESTED gives the first wait a value different from the TAN_VERIFIED
        // that the close is expected to store.
        server.mailbox(MailTestAccount.USER).postAviseState = "TAN_REQUESTED";
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSettingsActivity.class)
                        .putExtra("ACCOUNT_UUID", account.getUuid())).setup().get();
        Preference entry = MailTestAccount.fragment(settings, AccountSettingsFragment.class).findPreference("post_avise_settings");
        assertTrue(entry.isVisible());
        // Waiting here makes sure the settings' own read has finished before the server state
        // changes below. Otherwise a late first read could already return TAN_VERIFIED and make
        // the final wait pass for the wrong reason.
        waitFor("the Post Avise state read by the settings", () -> stateOf(account) == PostAviseUserState.TAN_REQUESTED);

        entry.performClick();
        // Robolectric only records started activities, so the test builds the web view screen
        // itself from this captured intent, extras included.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PostAviseWebviewActivity.class.getName(), opened.getComponent().getClassName());
        // This is set before the web view screen exists, so any state read during or after that
        // screen's life sees TAN_VERIFIED.
        server.mailbox(MailTestAccount.USER).postAviseState = "TAN_VERIFIED"; // the user activates it in the web app
        ActivityController<PostAviseWebviewActivity> screen = Robolectric.buildActivity(PostAviseWebviewActivity.class, opened).setup();
        WebView webView = screen.get().findViewById(R.id.webview);
        // Polled rather than read once, since the address may not be loaded yet when setup
        // returns.
        waitFor("the web app address", () -> shadowOf(webView).getLastLoadedUrl() != null);

        Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertTrue(url.toString(), url.toString().startsWith(RuntimeEnvironment.getApplication().getString(R.string.post_avise_web_app_url) + "?"));
        // The ott value must be a token the server handed out, and handed out for this user; a
        // token the server never issued maps to nothing and fails the check.
        assertEquals(MailTestAccount.USER, server.oneTimeTokens.get(url.getQueryParameter("ott")));
        assertEquals("postavise_mailsettings", url.getQueryParameter("mc"));
        assertEquals(PostAviseWebviewActivity.CURRENT_VARIANT, url.getQueryParameter("variant"));

        // The full pause, stop and destroy sequence is run so that the state stored with the
        // account can move from TAN_REQUESTED to TAN_VERIFIED through the read on close.
        screen.pause().stop().destroy();
        waitFor("the refreshed Post Avise state", () -> stateOf(account) == PostAviseUserState.TAN_VERIFIED);
    }

    /**
     * Looks the account up again by uuid in the stored preferences, so the result reflects what
     * the app saved and not the Account object the test got at sign-in.
     */
    private static PostAviseUserState stateOf(Account account) {
        return ComponentProvider.getApplicationComponent().getPreferences().getAccount(account.getUuid()).getPostAviseUserState();
    }
}
