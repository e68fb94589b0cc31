/*
 * Tests the mail list's action mode under Robolectric in a w960dp-h600dp configuration. The server
 * is seeded with INBOX mails whose Mail objects are kept, so their read flag and folderId can be
 * checked directly. The tests sign in, open HostActivity, long-press rows found by subject, click
 * bar items once shown, and poll both the server and the app's store. chooseFolder is public and
 * shared with MailViewActivityTest: it waits for ChooseFolderDialogFragment's list and clicks the
 * row whose item id is the wanted folder id.
 */
package com.meltarix.portal.ui.maillist;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.fragment;
import static com.meltarix.portal.modules.MailTestAccount.mail;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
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
 * The mail list's action mode (on a screen wide enough for its actions in the bar): a long press selects an unread
 * mail and "mark read" marks it read on the server and in the app's store; a long-pressed mail deleted from the bar
 * moves to the server's Trash and leaves the list; long-pressed mails moved to a folder chosen in the folder chooser
 * reach that folder on the server and leave the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp", shadows = SystemAccountManager.class)
public class MailListActionModeTest {

    private MailServer server;
    /**
     * Kept so the tests can read its read flag and folderId as the server changes them.
     */
    private MailServer.Mail other;
    private MailServer.Mail selected;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        other = server.addMail(USER, "INBOX", "Bob <bob@example.org>", "Later", "Not now");
        selected = server.addMail(USER, "INBOX", "Shop <shop@example.com>", "Read me", "Old offer");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void longPressedMailsAreMarkedReadAndDeletedFromTheActionBar() throws Exception {
        // The second argument equals the number of INBOX mails seeded for this test.
        Account account = signIn(USER, 2);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        waitFor("the mails in the list", () -> texts(host.getWindow().getDecorView()).contains("Read me"));
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);

        longPress(list, "Read me");
        action(host, R.id.toggle_read);
        // The test reads the server's own Mail object, so a change made by the app's request shows
        // up without any reload.
        waitFor("the mail read on the server", () -> selected.read);
        waitFor("the mail read in the store", () -> !mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Read me").isUnread());
        // Only the selected mail changes: the other one stays unread on both the server and the
        // device.
        assertFalse(other.read);
        assertTrue(mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Later").isUnread());
        host.onBackPressed(); // leaves the action mode, the selection cleared

        longPress(list, "Later");
        action(host, R.id.delete);
        // Delete moves the mail rather than dropping it: its folderId now names the mailbox folder
        // whose type is TRASH.
        waitFor("the mail in the server's Trash", () -> "TRASH".equals(server.mailbox(USER).folders.get(other.folderId).type));
        // Requiring the other mail to remain keeps an emptied or unloaded list from passing.
        waitFor("the mail gone from the list", () -> !texts(list).contains("Later") && texts(list).contains("Read me"));
    }

    @Test
    public void longPressedMailsMoveToTheChosenFolder() throws Exception {
        MailServer.Mail third = server.addMail(USER, "INBOX", "Bob <bob@example.org>", "Trip", "Photos");
        // Three here, matching the three INBOX mails after the extra one is added.
        Account account = signIn(USER, 3);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        waitFor("the mails in the list", () -> texts(host.getWindow().getDecorView()).contains("Trip"));
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);

        // The test relies on the first long press starting action mode and the second adding its
        // row to the same selection.
        longPress(list, "Later");
        longPress(list, "Trip");
        action(host, R.id.move);
        chooseFolder(host, MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_SPAM));
        waitFor("both mails in the server's Spam", () -> "SPAM".equals(server.mailbox(USER).folders.get(other.folderId).type)
                && "SPAM".equals(server.mailbox(USER).folders.get(third.folderId).type));
        waitFor("the mails gone from the list", () -> !texts(list).contains("Later") && !texts(list).contains("Trip")
                && texts(list).contains("Read me"));
    }

    /** Taps the folder in the folder chooser that the screen shows. */
    public static void chooseFolder(FragmentActivity screen, long folderId) throws InterruptedException {
        waitFor("the folder chooser", () -> fragment(screen, ChooseFolderDialogFragment.class) != null
                && fragment(screen, ChooseFolderDialogFragment.class).getView() != null);
        // requireView is only called after the wait has seen a non-null view.
        ListView folders = fragment(screen, ChooseFolderDialogFragment.class).requireView().findViewById(R.id.listView);
        // The folder list may start empty, so the helper waits for at least one row before
        // searching.
        waitFor("the folders", () -> folders.getAdapter().getCount() > 0);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // Rows are matched by adapter item id, which the helper expects to equal the id from
            // MailTestAccount.folderId.
            if (folders.getAdapter().getItemId(i) == folderId) {
                // The click gets a fresh row view from the adapter with the position and id, like
                // a tap on that row. The first match ends the search.
                folders.performItemClick(folders.getAdapter().getView(i, null, folders), i, folderId);
                return;
            }
        }
        // A folder the chooser does not offer fails the test at once instead of timing out.
        throw new AssertionError("no such folder in the chooser");
    }

    /**
     * Long-presses every attached row whose texts contain the subject. A subject on no attached
     * row presses nothing.
     */
    private static void longPress(RecyclerView list, String subject) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(subject)) {
                list.getChildAt(i).performLongClick();
            }
        }
    }

    private static void action(HostActivity host, int item) throws InterruptedException {
        // isShown is true only when the item and all its ancestors are visible, so this waits
        // until action mode has shown its bar item.
        waitFor("the action bar's item", () -> host.findViewById(item) != null && host.findViewById(item).isShown());
        host.findViewById(item).performClick();
    }
}
