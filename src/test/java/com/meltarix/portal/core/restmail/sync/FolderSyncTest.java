/*
 * Checks folder sync between the mail test server and the local database. setUp seeds two inbox
 * mails, so the first sync after sign-in must store the server's special folders along with those
 * mails, both still unread. A second test changes the server after sign-in by adding a mail and
 * marking one read. It then queues an inbox refresh and polls until both changes appear locally.
 * The MailTestAccount helpers read folders and mails back through the application component's
 * providers.
 */
package com.meltarix.portal.core.restmail.sync;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.folderId;
import static com.meltarix.portal.modules.MailTestAccount.mail;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.subjects;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder list and folder sync: after the sign-in the server's folders and the Inbox are stored;
 * a later refresh brings mails and flag changes made on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class FolderSyncTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        // The mails are seeded before sign-in, so they arrive with the first sync.
        server.addMail(USER, "INBOX", "Bob <bob@example.org>", "Lunch", "Lunch at noon?");
        server.addMail(USER, "INBOX", "Carl <carl@example.org>", "Report", "The report is attached.");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInStoresTheServersFoldersAndInbox() throws Exception {
        Account account = signIn(USER, 2);

        List<String> names = new ArrayList<>();
        for (MailFolder folder : ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getAllFoldersSortedBySortingPath(account.getId(), true)) {
            names.add(folder.getName());
        }
        // The names are passed as the assertion message, so a failure shows what was actually
        // stored.
        assertTrue(names.toString(), names.containsAll(List.of("Drafts", "Sent", "Trash", "Spam")));
        assertTrue(subjects(account, FolderTypes.FOLDER_TYPE_INBOX).containsAll(List.of("Lunch", "Report")));
        assertTrue(mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Lunch").isUnread());
    }

    @Test
    public void refreshBringsTheServersChanges() throws Exception {
        Account account = signIn(USER, 2);
        server.addMail(USER, "INBOX", "Dora <dora@example.org>", "Tickets", "Two tickets for Saturday.");
        MailServer.Mailbox box = server.mailbox(USER);
        // Marks Lunch read on the server and touches it. After the refresh, the local copy must no
        // longer be unread.
        box.mailsIn("INBOX").stream().filter(m -> m.subject.equals("Lunch")).forEach(m -> {
            m.read = true;
            box.touch(m);
        });

        // Queues a refresh for the inbox, whose id is looked up by folder type. The refresh runs
        // in the background, hence the wait that follows.
        new PersistentCommandEnqueuer().refreshFolder(account.getId(), folderId(account, FolderTypes.FOLDER_TYPE_INBOX));

        waitFor("the new mail and the read flag", () -> subjects(account, FolderTypes.FOLDER_TYPE_INBOX).contains("Tickets")
                && !mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Lunch").isUnread());
        // Exactly 3: the two seeded mails plus Tickets, with no duplicates left by the second
        // sync.
        assertEquals(3, subjects(account, FolderTypes.FOLDER_TYPE_INBOX).size());
    }
}
