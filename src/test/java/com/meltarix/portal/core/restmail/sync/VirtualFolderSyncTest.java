/*
 * Checks the two kinds of virtual folder against one mail test server holding two mailboxes. The
 * unified inbox is opened as account -100 from a widget intent, and it must gain both accounts'
 * new inbox mails only through its pull-to-refresh, while Sent mails stay out. The newsletter
 * folder is filled by a server search for mails tagged "newsletter", and it must keep its mails
 * when the server is gone. The private helpers look up folder ids by type, read the subjects the
 * mail list would show, and trigger the pull through the layout's stored listener.
 */
package com.meltarix.portal.core.restmail.sync;

import static com.meltarix.portal.evernotejob.BackgroundJobs.mailCount;
import static com.meltarix.portal.evernotejob.BackgroundJobs.signIn;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.web.mobile.android.mail.R;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Virtual folders: the unified inbox (the mail list of account -100) shows the Inbox mails of every account after
 * its pull-to-refresh; a Smart Inbox category folder (newsletter) is filled by its server search with that category's mails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class VirtualFolderSyncTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // Two accounts share one server, so the unified inbox can hold mails from both.
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        server.addMailbox("bob@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unifiedInboxHoldsTheInboxMailsOfAllAccounts() throws Exception {
        Account anna = signIn("anna@web.de", "secret", 0);
        Account bob = signIn("bob@web.de", "secret", 0);
        // the unified inbox opened from its widget (account -100); once its start has settled, new mails arrive
        AppStart.installProviders();
        HostActivity host = Robolectric.buildActivity(HostActivity.class, IntentBuilder.createIntentOpenFromIntentOrWidget(
                RuntimeEnvironment.getApplication(), -100, FolderTypes.UNIFIED_INBOX_FOLDER_ID, false)).setup().visible().get();
        MailListFragment list = MailTestAccount.fragment(host, MailListFragment.class);
        SwipeRefreshLayout pull = list.requireView().findViewById(R.id.mail_list_swipe_refresh);
        // Mails are added only after the list's first refresh has ended, so the only way they can
        // arrive is through the pull below.
        MailTestAccount.waitFor("the list to settle", () -> !pull.isRefreshing());
        server.addMail("anna@web.de", "INBOX", "carl@web.de", "For Anna", "hi");
        server.addMail("bob@web.de", "INBOX", "carl@web.de", "For Bob", "hi");
        // A mail in Anna's Sent folder, which must not show up in the unified inbox.
        server.addMail("anna@web.de", "SENT", "anna@web.de", "Sent by Anna", "hi");
        long sent = folderId(anna, FolderTypes.FOLDER_TYPE_SENT);
        // Anna's Sent folder is refreshed and waited for first. The unified inbox must still be
        // empty afterwards, which shows that a folder refresh alone does not fill it.
        new PersistentCommandEnqueuer().refreshFolder(anna.getId(), sent);
        waitFor("the sent mail", () -> mailCount(anna, sent) == 1);
        assertTrue(subjects(FolderTypes.UNIFIED_INBOX_FOLDER_ID).isEmpty());

        // Runs the same listener a finished pull gesture would call.
        pullToRefresh(pull);

        // The stored list is checked first and the views second, because the screen updates after
        // the database.
        waitFor("both inbox mails", () -> subjects(FolderTypes.UNIFIED_INBOX_FOLDER_ID).size() == 2);
        waitFor("both on screen", () -> MailTestAccount.texts(list.requireView()).containsAll(Set.of("For Anna", "For Bob")));
        assertEquals(new TreeSet<>(Set.of("For Anna", "For Bob")), subjects(FolderTypes.UNIFIED_INBOX_FOLDER_ID));
        // Bob's own inbox also got its mail, so the unified refresh reached both accounts.
        assertEquals(1, mailCount(bob, folderId(bob, FolderTypes.FOLDER_TYPE_INBOX)));
    }

    @Test
    public void newsletterFolderHoldsTheNewslettersTheServerFinds() throws Exception {
        Account anna = signIn("anna@web.de", "secret", 0);
        // Only mails carrying the newsletter tag count for this folder.
        server.addMail("anna@web.de", "INBOX", "news@web.de", "Weekly news", "news").tags.add("newsletter");
        server.addMail("anna@web.de", "INBOX", "bob@web.de", "Lunch", "noon?");
        // A tagged mail in Spam. The assertion below expects the search to leave it out.
        server.addMail("anna@web.de", "SPAM", "shop@web.de", "Offers", "buy").tags.add("newsletter");
        long newsletter = folderId(anna, FolderTypes.FOLDER_TYPE_NEWSLETTER);

        new PersistentCommandEnqueuer().refreshFolder(anna.getId(), newsletter);

        waitFor("the newsletter", () -> !subjects(newsletter).isEmpty());
        // Only the tagged inbox mail appears: the untagged Lunch and the tagged Offers in Spam are
        // both absent.
        assertEquals(Set.of("Weekly news"), subjects(newsletter));
    }

    @Test
    public void newsletterFolderKeepsItsMailsWhenTheServerCannotBeReached() throws Exception {
        Account anna = signIn("anna@web.de", "secret", 0);
        server.addMail("anna@web.de", "INBOX", "news@web.de", "Weekly news", "news").tags.add("newsletter");
        long newsletter = folderId(anna, FolderTypes.FOLDER_TYPE_NEWSLETTER);
        FolderProviderClient folders = ComponentProvider.getApplicationComponent().getFolderProviderClient();
        new PersistentCommandEnqueuer().refreshFolder(anna.getId(), newsletter);
        waitFor("the newsletter", () -> !subjects(newsletter).isEmpty());
        // The first refresh must have fully ended before the server stops. Otherwise its own end
        // could satisfy the later wait.
        waitFor("the refresh to end", () -> !folders.getMailFolder(newsletter).isCurrentlyRefreshing());
        server.stop();
        // Sets the refreshing flag by hand, so that the wait below can only be met when the failed
        // refresh clears it.
        folders.updateFolderCurrentlyRefreshing(newsletter, true);

        new PersistentCommandEnqueuer().refreshFolder(anna.getId(), newsletter);

        waitFor("the failed refresh to end", () -> !folders.getMailFolder(newsletter).isCurrentlyRefreshing());
        // The failed search must leave the folder's earlier mails in place.
        assertEquals(Set.of("Weekly news"), subjects(newsletter));
    }

    /** What the pull gesture ends in: the refresh listener the mail list set on its SwipeRefreshLayout. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // mListener is the private field in which SwipeRefreshLayout keeps its refresh listener.
        // This lookup depends on that internal name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Looks up a folder's id from its type within one account.
     */
    private static long folderId(Account account, int type) {
        return ComponentProvider.getApplicationComponent().getFolderProviderClient().getFolderId(type, account.getId());
    }

    /** The subjects the mail list shows for the folder (as its MailsGetter reads them). */
    private static Set<String> subjects(long folderId) {
        Set<String> subjects = new TreeSet<>();
        // The arguments follow what the mail list's reader passes, capped at 100 items. The
        // TreeSet makes comparisons ignore order and drop duplicate subjects.
        for (MailListMailItem item : ComponentProvider.getApplicationComponent().getMailProviderClient()
                .getAllMailsAsListItem(folderId, true, false, false, null, Collections.emptySet(), 100)) {
            subjects.add(item.getSubject());
        }
        return subjects;
    }
}
