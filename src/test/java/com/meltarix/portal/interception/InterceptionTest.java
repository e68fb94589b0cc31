package com.meltarix.portal.interception;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.InterceptionDialogActivity;
import com.meltarix.stubs.mailserver.MailServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The interception as the main screen starts it once the remote config switches interceptions on: the account's
 * interception service offers a page, the app fetches a one-time token for it, stores the page address in the account
 * and opens it over the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class InterceptionTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared by the whole process and keeps sticky events until they
        // are removed, so a leftover event would reach the next test.
        EventBus.getDefault().removeStickyEvent(InterceptionFetchedEvent.class);
        server.stop();
    }

    @Test
    public void offeredPageOpensWithOneTimeToken() throws Exception {
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        // Turns interceptions on in the remote config the main screen reads.
        BackgroundJobs.enableFeatures("{\"interceptions\":{\"enabled\":true}}");
        // The mailbox's interception payload, with a page address that carries its own query.
        server.mailbox(MailTestAccount.USER).interception = new ObjectMapper().createObjectNode()
                .put("interceptionFrontendUrl", "https://interception.example/page?drop=me").put("interceptionType", "upsell");

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        // Waits on the stored URL first, because the dialog is opened only after it is stored.
        waitFor("the stored interception", () -> ComponentProvider.getApplicationComponent().getPreferences()
                .getAccount(account.getUuid()).getInterceptionUrl() != null);
        // A one-element array lets the lambda keep the intent, since captured locals must be
        // effectively final.
        Intent[] opened = new Intent[1];
        waitFor("the interception page opened", () -> {
            Intent next = shadowOf(host).getNextStartedActivity();
            // Other activities may be recorded before the dialog. They are popped and skipped
            // until an InterceptionDialogActivity intent appears.
            if (next != null && InterceptionDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });

        Uri url = Uri.parse(opened[0].getStringExtra("com.meltarix.portal.ui.WebViewDialogActivity.EXTRA_URL"));
        // Compares with the query cleared, so only the scheme, host and path must match the
        // offered page.
        assertEquals("https://interception.example/page", url.buildUpon().clearQuery().build().toString());
        assertEquals("upsell", url.getQueryParameter("interceptiontype"));
        assertEquals(MailTestAccount.USER, server.oneTimeTokens.get(url.getQueryParameter("ott")));
        assertEquals(url.toString(), ComponentProvider.getApplicationComponent().getPreferences()
                .getAccount(account.getUuid()).getInterceptionUrl());
    }
}
