/*
 * Before each test, the mail server is seeded with one Inbox mail and two Trash mails. Every test
 * then signs in and checks the screen through texts, which collects the text shown under a view.
 * Two tests build SearchMailActivity from its newInstance intent and send the query through
 * onQueryTextChange. The third reaches the screen through HostActivity's search menu and types
 * into the search field instead. The last test stops the server after the screen is up, so the
 * query has no server to reach.
 */
package com.meltarix.portal.ui.search;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The search screen: a typed query is searched on the server, which finds a mail that is not in
 * the local store (it lies in the Trash, which the sign-in did not sync), also by a word far down its body; the
 * main screen's search action opens the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class SearchMailActivityTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        server.addMail(USER, "INBOX", "bob@example.org", "Lunch on Friday", "The usual place.");
        server.addMail(USER, "TRASH", "shop@example.com", "Invoice March", "Your invoice for March.");
        // The body repeats a 17-character sentence 15 times, 255 characters in all, before the
        // searched word, so a hit on carport must come from deep in the body.
        server.addMail(USER, "TRASH", "ann@example.org", "Spring", "Spring cleaning. ".repeat(15) + "The bikes go to the Carport.");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queryFindsTheMailOnTheServer() throws Exception {
        Account account = signIn(USER, 1);
        SearchMailActivity search = Robolectric.buildActivity(SearchMailActivity.class,
                SearchMailActivity.newInstance(RuntimeEnvironment.getApplication(), account.getId())).setup().visible().get();

        // The test calls the query listener method directly rather than typing, so the search
        // starts without any field input.
        search.onQueryTextChange("invoice");

        waitFor("the server's hit on screen", () -> texts(search.getWindow().getDecorView()).contains("Invoice March"));
        // The Inbox mail is stored locally but does not match invoice; its absence shows that the
        // screen lists only hits.
        assertFalse(texts(search.getWindow().getDecorView()).contains("Lunch on Friday"));
    }

    @Test
    public void searchFromTheMainScreenFindsAWordOfTheBody() throws Exception {
        signIn(USER, 1);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        // Waiting for the Inbox mail on screen makes sure the host has loaded the synced list
        // before the menu is used.
        waitFor("the Inbox", () -> texts(host.getWindow().getDecorView()).contains("Lunch on Friday"));
        shadowOf(host).clickMenuItem(de.web.mobile.android.mail.R.id.maillist_search);
        Intent open = shadowOf(host).getNextStartedActivity();
        // The click only records the intent, so the search screen is built from it next.
        assertEquals(SearchMailActivity.class.getName(), open.getComponent().getClassName());
        SearchMailActivity search = Robolectric.buildActivity(SearchMailActivity.class, open).setup().visible().get();
        // the screen opens with its search field open and focused, ready for typing
        TextView field = search.findViewById(de.web.mobile.android.mail.R.id.search_src_text);
        assertTrue(field != null && field.isShown() && field.hasFocus());

        // Unlike the other tests, this goes through the field itself; the lowercase query must
        // still find Carport in the body.
        field.setText("carport");

        // Spring is the subject of the Trash mail whose body ends with the searched word.
        waitFor("the hit found in the body", () -> texts(search.getWindow().getDecorView()).contains("Spring"));
    }

    @Test
    public void queryWithoutConnectionSaysSo() throws Exception {
        Account account = signIn(USER, 1);
        SearchMailActivity search = Robolectric.buildActivity(SearchMailActivity.class,
                SearchMailActivity.newInstance(RuntimeEnvironment.getApplication(), account.getId())).setup().visible().get();
        // Stopped after setup, so the failure happens when the query is sent and not while the
        // screen opens.
        server.stop();

        search.onQueryTextChange("invoice");

        waitFor("the no-connection message", () -> texts(search.getWindow().getDecorView())
                .contains(search.getString(de.web.mobile.android.mail.R.string.search_network_error)));
    }
}
