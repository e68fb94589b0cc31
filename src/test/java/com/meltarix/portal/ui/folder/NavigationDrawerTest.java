/*
 * Runs HostActivity against a mail server that is started for each test and seeded with three
 * Inbox mails, one of them read, so the Inbox's unread count is 2. Tests sign in through
 * MailTestAccount and wait for the drawer fragment. They then drive its folder ListView through
 * the adapter: row views are built with getView, rows are found by their text or item id, and
 * performItemClick is used so that the list's item listener runs. The mail list's RecyclerView is
 * read for subject texts to tell which folder or account is shown.
 */
package com.meltarix.portal.ui.folder;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.fragment;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.settings.SettingsActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The mail drawer lists the account's folders, the Inbox with its number of unread mails; a folder chosen there is
 * fetched from the server and shown in the mail list. With a second account added from the settings, one tap on it
 * in the drawer's account list shows it and the drawer its folders; back on the first, its folder holds its mails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class NavigationDrawerTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server; the subjects One, Two and Three mark the Inbox's mails in
        // the mail list.
        server = MailTestAccount.startServer();
        server.addMail(USER, "INBOX", "bob@example.org", "One", "1");
        server.addMail(USER, "INBOX", "bob@example.org", "Two", "2");
        // addMail returns the mail, and its read flag is set before sign-in, so only two mails
        // count as unread.
        server.addMail(USER, "INBOX", "bob@example.org", "Three", "3").read = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawerShowsTheFoldersWithTheInboxUnreadCount() throws Exception {
        Account account = signIn(USER, 3);
        // visible attaches the window, so views are laid out and clicks reach them.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        // HostActivity adds the drawer a moment after the mail tab is shown
        waitFor("the drawer", () -> fragment(host, NavigationDrawerFragment.class) != null);
        NavigationDrawerFragment drawer = fragment(host, NavigationDrawerFragment.class);
        ListView folders = drawer.requireView().findViewById(R.id.navigation_drawer_list);

        // the Inbox row carries the account's inbox name (WEB.DE's own label in its three-way spam mode)
        String inbox = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX)).getName();
        // A row's texts are joined by a space, so the Inbox name followed by a count of 2 reads as
        // inbox + " 2"; a count of 3 would mean the read flag was ignored.
        waitFor("the Inbox row with 2 unread", () -> rows(folders).contains(inbox + " 2"));
        // the drawer shows the first folders; its footer, "More folders", shows them all
        ListAdapter adapter = folders.getAdapter();
        // The footer is the adapter's last position; its view from getView is clicked directly,
        // not through performItemClick.
        adapter.getView(adapter.getCount() - 1, null, folders).performClick();
        // Read right after the click with no waiting, so the list must expand within the click.
        List<String> rows = rows(folders);
        for (String folder : new String[]{"Drafts", "Sent", "Trash", "Spam"}) {
            // Checked with startsWith, because a row may carry a count after the folder name.
            assertTrue(rows.toString(), rows.stream().anyMatch(row -> row.startsWith(folder)));
        }
    }

    @Test
    public void chosenFolderShowsItsMailsFromTheServer() throws Exception {
        // The Sent mail has a subject that no Inbox mail has, so seeing it, and not seeing One,
        // tells which folder is shown.
        server.addMail(USER, "SENT", "Anna <anna@web.de>", "Holiday photos", "Here they are");
        Account account = signIn(USER, 3);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        waitFor("the drawer", () -> fragment(host, NavigationDrawerFragment.class) != null);
        ListView folders = fragment(host, NavigationDrawerFragment.class).requireView().findViewById(R.id.navigation_drawer_list);
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        // Waiting for the Inbox first makes the later switch a real change rather than part of the
        // first load.
        waitFor("the Inbox in the list", () -> texts(list).contains("One"));
        folders.getAdapter().getView(folders.getAdapter().getCount() - 1, null, folders).performClick(); // "More folders"

        // the Sent folder is fetched from the server and its mail shows in place of the Inbox's; back in the Inbox,
        // its mails show again
        long sent = MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_SENT);
        // choose matches rows by adapter item id, so the folder id looked up for the account
        // selects the row whatever its label is.
        choose(folders, sent);
        waitFor("the Sent mail in the list", () -> texts(list).contains("Holiday photos") && !texts(list).contains("One"));
        // the chosen folder's row is marked in the drawer: its background is not the Inbox row's
        assertNotEquals(background(folders, MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX)), background(folders, sent));
        choose(folders, MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX));
        waitFor("the Inbox mails in the list", () -> texts(list).contains("One") && !texts(list).contains("Holiday photos"));
    }

    @Test
    public void accountAddedInTheSettingsIsShownWithItsFoldersAndTheFirstStaysIntact() throws Exception {
        // Each mailbox gets its own user-defined folder with a different name, so the folder names
        // show whose folders the drawer lists.
        server.addFolder(USER, "Receipts");
        server.addMail(USER, "USER_DEFINED", "shop@example.com", "Invoice", "4");
        server.addMail(USER, "USER_DEFINED", "shop@example.com", "Receipt", "5");
        // The second mailbox uses the same password constant, which the login form enters below.
        server.addMailbox("bob@web.de", MailTestAccount.PASSWORD);
        server.addFolder("bob@web.de", "Projects");
        server.addMail("bob@web.de", "INBOX", "Anna <anna@web.de>", "Hello Bob", "6");
        server.addMail("bob@web.de", "USER_DEFINED", "Anna <anna@web.de>", "The plan", "7");
        signIn(USER, 3);
        // The controller is kept so the host can be paused, stopped and later restarted around the
        // settings and login screens, as if they had covered it.
        ActivityController<HostActivity> screen = Robolectric.buildActivity(HostActivity.class).setup().visible();
        HostActivity host = screen.get();
        waitFor("the drawer", () -> fragment(host, NavigationDrawerFragment.class) != null);
        NavigationDrawerFragment drawer = fragment(host, NavigationDrawerFragment.class);
        ListView folders = drawer.requireView().findViewById(R.id.navigation_drawer_list);
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        waitFor("the Inbox in the list", () -> texts(list).contains("One"));
        folders.getAdapter().getView(folders.getAdapter().getCount() - 1, null, folders).performClick(); // "More folders"

        // the drawer's settings -> "Add account": Bob signs in and the settings show again; back on the main screen
        ((Toolbar) drawer.requireView().findViewById(R.id.drawer_toolbar)).getMenu().performIdentifierAction(R.id.settings, 0);
        // Pausing and stopping the host before building the settings screen mirrors a real launch
        // on top of it.
        screen.pause().stop();
        // The settings screen is built from the intent the host actually started, which also
        // proves the menu action launched it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.settings_add_account).performClick();
        // The login screen is likewise built from the intent the settings screen started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.emailText)).setText("bob@web.de");
        ((TextView) login.findViewById(R.id.passwdText)).setText(MailTestAccount.PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        // The login screen finishes once sign-in succeeds.
        waitFor("the sign-in", login::isFinishing);
        // restart and resume bring the host back to the foreground, where it picks up the added
        // account.
        screen.restart().resume();

        // one tap on Bob shows his Inbox, and the drawer his folders; his folder shows his mail
        ListView accounts = fragment(host, AccountListFragment.class).requireView().findViewById(R.id.account_list);
        // The account list fills in the background; a count of 2 means both accounts are listed.
        waitFor("both accounts", () -> accounts.getAdapter().getCount() == 2);
        tap(accounts, "bob@web.de");
        waitFor("Bob's Inbox", () -> texts(list).contains("Hello Bob"));
        // Receipts belongs only to the first account, so its absence proves that the drawer
        // swapped its folder list rather than adding to it.
        waitFor("Bob's folders in the drawer", () -> position(folders, "Projects") >= 0 && position(folders, "Receipts") < 0);
        // The second account's folder is picked by its text, because its id isn't looked up here.
        tap(folders, "Projects");
        waitFor("Bob's folder in the list", () -> texts(list).contains("The plan") && !texts(list).contains("Hello Bob"));

        // back on Anna, her folder still holds her two mails
        tap(accounts, USER);
        // The same check reversed: the first account's folder is back and the second account's
        // folder is gone.
        waitFor("Anna's folders in the drawer", () -> position(folders, "Receipts") >= 0 && position(folders, "Projects") < 0);
        tap(folders, "Receipts");
        // containsAll: both of the first account's mails in that folder must show after switching
        // back.
        waitFor("Anna's folder in the list", () -> texts(list).containsAll(List.of("Invoice", "Receipt")));
    }

    /** Taps the list's row that shows the text. */
    private static void tap(ListView list, String text) {
        int position = position(list, text);
        // performItemClick gets the row's view, position and id, so the list's item listener sees
        // the same arguments as it would for a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The position of the list's row that shows the text, -1 if none does. */
    private static int position(ListView list, String text) {
        // The adapter is checked in the loop condition, so a list without an adapter yet gives -1
        // rather than throwing, which lets waitFor keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A row matches when the texts collected from its built view include the text.
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void choose(ListView folders, long folderId) {
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (folders.getAdapter().getItemId(i) == folderId) {
                // There is no break, so every row whose item id matches is clicked.
                folders.performItemClick(folders.getAdapter().getView(i, null, folders), i, folderId);
            }
        }
    }

    /** The colour a folder's row shows as its background (0: none). */
    private static int background(ListView folders, long folderId) {
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (folders.getAdapter().getItemId(i) == folderId) {
                // getCurrent picks the drawable a state list shows for the row's current state;
                // only a plain colour is read, and anything else counts as 0.
                Drawable background = folders.getAdapter().getView(i, null, folders).getBackground();
                return background != null && background.getCurrent() instanceof ColorDrawable ? ((ColorDrawable) background.getCurrent()).getColor() : 0;
            }
        }
        return 0;
    }

    /** Each folder row as the list shows it: its texts joined by a space. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter gives an empty list, so waitFor can poll before the drawer has
        // any data.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return rows;
    }
}
