/*
 * Starts a local mail server with five Inbox mails, signs the test account in, and drives the
 * enqueuer's actions. It then polls until the server's mailbox and the local store reflect those
 * actions. The helpers look mails up by subject. Each seeded subject is unique, so a lookup by
 * subject is unambiguous. setUp seeds the server before signIn so that the account sees all five
 * mails.
 */
package com.meltarix.portal.queue;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.folderId;
import static com.meltarix.portal.modules.MailTestAccount.mail;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.subjects;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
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

import java.util.Collections;
import java.util.Set;

/**
 * Mail actions as the mail list and the mail view start them (PersistentCommandEnqueuer): each goes
 * through the operation queue to the server, and the store follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class MailActionsTest {

    private MailServer server;
    private Account account;
    private PersistentCommandEnqueuer enqueuer;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        for (String subject : new String[]{"Read me", "Flag me", "Move me", "Delete me", "Spam me"}) {
            server.addMail(USER, "INBOX", "Bob <bob@example.org>", subject, "About: " + subject);
        }
        account = signIn(USER, 5);
        enqueuer = new PersistentCommandEnqueuer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Wraps the local id in a one-element set, because the enqueuer methods take sets of ids. The
     * lookup is in the Inbox, so each test calls this before its action moves the mail away.
     */
    private Set<Long> id(String subject) {
        return Collections.singleton(mail(account, FolderTypes.FOLDER_TYPE_INBOX, subject).getId());
    }

    private MailServer.Mail onServer(String subject) {
        // Returns null once no mail with that subject is left on the server. The empty-trash test
        // uses this to detect removal. If several mails shared a subject, the first one found
        // would be used.
        return server.mailbox(USER).mails.values().stream().filter(m -> m.subject.equals(subject)).findFirst().orElse(null);
    }

    private String folderTypeOnServer(String subject) {
        MailServer.Mail mail = onServer(subject);
        // Null for a mail that is gone, so the waitFor conditions written as "SENT".equals(...)
        // stay false instead of throwing.
        return mail == null ? null : server.mailbox(USER).folders.get(mail.folderId).type;
    }

    @Test
    public void markReadAndFlagReachTheServer() throws Exception {
        // Passing false to toggleUnread marks the mail read; the isUnread assertion below checks
        // exactly that.
        enqueuer.toggleUnread(id("Read me"), false);
        enqueuer.toggleStar(id("Flag me"), true);

        // The actions pass through a queue, so the test waits on the server state first. The local
        // assertions after it expect the store to have followed by then.
        waitFor("read and flagged on the server", () -> onServer("Read me").read && onServer("Flag me").flagged);
        assertFalse(mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Read me").isUnread());
        assertTrue(mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Flag me").isStarred());
        // A mail that was not touched stays unread, which shows that the actions hit only the ids
        // they were given.
        assertFalse(onServer("Move me").read);
    }

    @Test
    public void moveDeleteAndSpamReachTheServer() throws Exception {
        enqueuer.moveMessages(id("Move me"), folderId(account, FolderTypes.FOLDER_TYPE_SENT));
        enqueuer.deleteMessageById(id("Delete me"));
        enqueuer.setSpam(id("Spam me"), true);

        // Each effect gets its own wait, because the three queued actions may reach the server in
        // any order.
        waitFor("moved on the server", () -> "SENT".equals(folderTypeOnServer("Move me")));
        waitFor("deleted to the trash", () -> "TRASH".equals(folderTypeOnServer("Delete me")));
        waitFor("marked as spam", () -> "SPAM".equals(folderTypeOnServer("Spam me")));
        // Five seeded mails minus the three that were moved, deleted or marked as spam leaves 2 in
        // the local Inbox.
        waitFor("the inbox to keep the rest", () -> subjects(account, FolderTypes.FOLDER_TYPE_INBOX).size() == 2);
    }

    @Test
    public void emptyingTheTrashRemovesItsMailsOnTheServer() throws Exception {
        enqueuer.deleteMessageById(id("Delete me"));
        waitFor("deleted to the trash", () -> "TRASH".equals(folderTypeOnServer("Delete me")));

        // emptyFolder is given the account id and a folder type, not a folder id.
        enqueuer.emptyFolder(account.getId(), FolderTypes.FOLDER_TYPE_TRASH);

        // Removal means the mail no longer exists on the server at all. The following assertion
        // also requires the server's TRASH folder to hold nothing else.
        waitFor("the trash emptied on the server", () -> onServer("Delete me") == null);
        assertTrue(server.mailbox(USER).mailsIn("TRASH").isEmpty());
    }
}
