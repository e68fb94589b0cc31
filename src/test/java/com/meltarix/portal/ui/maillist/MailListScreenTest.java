/*
 * Covers the mail tab's list under Robolectric against a mail server whose Inbox holds 28 mails,
 * added from "Mail 1" up to "Mail 28". Each test signs in, starts HostActivity and waits for "Mail
 * 28" on screen. The first test then clicks load more and waits for all mails in the store and the
 * adapter. The second switches the list's view model to Spam and then to an invalid folder id,
 * expecting a fallback to the Inbox. The third adds a mail on the server, runs a folder refresh
 * job directly, and waits for the mail in the store and the list.
 */
package com.meltarix.portal.ui.maillist;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.fragment;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.subjects;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModel;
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
 * The mail list in the mail tab: it shows the Inbox's newest mails (the first page of the sync),
 * and "load more" brings the older ones from the server into the list; a mail that a background
 * refresh stores shows at the top of the open list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class MailListScreenTest {

    /**
     * Subjects and preview texts are numbered 1 to MAILS, so "Mail 28" is the last one added.
     */
    private static final int MAILS = 28;

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        for (int i = 1; i <= MAILS; i++) {
            server.addMail(USER, "INBOX", "Bob <bob@example.org>", "Mail " + i, "Text " + i);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsTheNewestMailsAndLoadsOlderOnes() throws Exception {
        Account account = signIn(USER, 25);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        try {
            waitFor("the newest mail on screen", () -> texts(host.getWindow().getDecorView()).contains("Mail " + MAILS));
        } catch (AssertionError e) {
            throw new AssertionError(texts(host.getWindow().getDecorView()) + " " + host.getSupportFragmentManager().getFragments(), e);
        }
        waitFor("its preview text", () -> texts(host.getWindow().getDecorView()).contains("Text " + MAILS));
        MailListFragment list = fragment(host, MailListFragment.class);
        assertNotNull(list);

        // Called directly on the fragment, with no button click.
        list.loadMoreClicked();

        // The store is checked first, then the adapter, which needs at least MAILS items.
        waitFor("the older mails in the Inbox", () -> subjects(account, FolderTypes.FOLDER_TYPE_INBOX).size() == MAILS);
        RecyclerView recycler = list.requireView().findViewById(R.id.mail_list_recycler_view);
        waitFor("the older mails in the list", () -> recycler.getAdapter().getItemCount() >= MAILS);
        assertEquals(MAILS, subjects(account, FolderTypes.FOLDER_TYPE_INBOX).size());
    }

    @Test
    public void placeholderFolderFallsBackToTheInboxWithItsType() throws Exception {
        Account account = signIn(USER, 25);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        waitFor("the newest mail on screen", () -> texts(host.getWindow().getDecorView()).contains("Mail " + MAILS));
        // Using the fragment as owner returns the fragment's own view model, so changes here drive
        // the list on screen.
        MailListViewModel viewModel = new ViewModelProvider(fragment(host, MailListFragment.class)).get(MailListViewModel.class);
        // Spam is selected first, so the fallback below starts from a folder other than the Inbox.
        viewModel.setFolderId(MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_SPAM));
        viewModel.reload();
        waitFor("the Spam folder", () -> viewModel.getSelectedFolderType() == FolderTypes.FOLDER_TYPE_SPAM);

        // After reloading with FOLDER_ID_INVALID, both the reported type and the folder id must
        // become the Inbox's.
        viewModel.setFolderId(FolderTypes.FOLDER_ID_INVALID);
        viewModel.reload();

        waitFor("the Inbox's type", () -> viewModel.getSelectedFolderType() == FolderTypes.FOLDER_TYPE_INBOX);
        assertEquals(MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX), viewModel.getFolderId());
    }

    @Test
    public void mailFetchedInTheBackgroundShowsInTheOpenList() throws Exception {
        Account account = signIn(USER, 25);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        RecyclerView recycler = host.findViewById(R.id.mail_list_recycler_view);
        waitFor("the newest mail on screen", () -> texts(recycler).contains("Mail " + MAILS));
        // The new mail exists only on the server until the refresh job fetches it.
        server.addMail(USER, "INBOX", "Carl <carl@example.org>", "Fresh news", "Just now");

        long inbox = MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX);
        // The job is scheduled, then run at once by its tag, which is RefreshFolderJob.TAG
        // followed by the folder id.
        RefreshFolderJob.schedule(account.getId(), inbox);
        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(RefreshFolderJob.TAG + inbox));
        waitFor("the new mail in the store", () -> subjects(account, FolderTypes.FOLDER_TYPE_INBOX).contains("Fresh news"));
        // the list stays at its top, where the new mail is
        waitFor("the new mail in the list", () -> texts(recycler).contains("Fresh news"));
    }
}
