/*
 * Robolectric tests of the classic compose screen against a mail server that BackgroundJobs starts
 * anew for each test with one sender mailbox. Each test signs in and fetches the sender identities
 * before opening MailComposeActivity through MailComposeStarter. The tests drive the screen either
 * through its toolbar (tapInBar, chooseInAttachDialog) or by calling sendMessage directly. Results
 * are checked on the server side by polling mailbox folders, with awaitSent or
 * BackgroundJobs.waitFor, while the main looper is idled so posted UI steps keep running. Tests
 * that need an existing mail first queue an inbox refresh and wait until the mail is stored
 * locally. A shadowed up navigation records where the up arrow leads.
 */
package com.meltarix.portal.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.SmartDriveActivity;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.dialog.ChooseAddAttachmentActionDialogFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.cloudserver.CloudServer;

/**
 * Classic compose as the mail list starts it (MailComposeStarter, new compose switched off): a signed-in account (its
 * sender identities fetched as the main screen does) writes a new mail in MailComposeActivity and sends it from the
 * screen's toolbar (Send, Attach and Save draft are reached there); the mail
 * reaches the server stand-in's Sent folder (a rejected recipient beside a good one stops it). A reply goes to the
 * sender of the synced mail, which the server then holds as answered, and quotes its header. A forward carries the
 * original's attachment, which the server takes from the original. Files attached from the menu's attach dialog, from
 * the phone and from the online storage, reach the recipient with their bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BackgroundJobs.SystemAccountManager.class, NewComposeSendTest.SystemUpNavigation.class})
public class MailComposeSendTest {

    private MailServer server;
    // The sender's own mailbox; its SENT and DRAFTS folders are what the tests poll to see the
    // results.
    private MailServer.Mailbox mailbox;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        // These credentials are the ones every test signs in with; changing one side means
        // changing all the signIn calls.
        mailbox = server.addMailbox("anna@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newMailIsSentToTheServer() throws Exception {
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        new FetchServerSideIdentitiesCommand(account).doCommand();
        Intent intent = new MailComposeStarter().createComposeIntent(RuntimeEnvironment.getApplication(), account.getId());
        // Guards that the starter picks the classic activity, since the rest of the file only
        // works against its views and fragment.
        assertEquals(MailComposeActivity.class.getName(), intent.getComponent().getClassName());

        MailComposeActivity activity = Robolectric.buildActivity(MailComposeActivity.class, intent).setup().get();
        MailComposeFragment fragment = (MailComposeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MailComposeFragment.TAG);
        assertNotNull(fragment);
        EditText to = activity.findViewById(R.id.compose_to);
        // One valid address beside one malformed address, so the test can check that a single bad
        // entry blocks the whole send.
        to.setText("bob@example.org, bob(at)example, ");
        ((EditText) activity.findViewById(R.id.txtComposeSubjectAndMessage)).setText("Lunch");
        ((EditText) activity.findViewById(R.id.body)).setText("At noon?");
        // Runs the queued menu setup so that the toolbar items exist before isShown is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getToolbar().findViewById(R.id.send).isShown()); // Send stands in the screen's bar
        tapInBar(activity, R.id.send);
        // The rejection shows up as an error on the recipient field, and the screen stays open, so
        // nothing has been sent.
        assertEquals("Please check the recipients.", String.valueOf(to.getError()));
        assertFalse(activity.isFinishing());

        to.setText("bob@example.org, carl@example.org, ");
        tapInBar(activity, R.id.send);
        // A finishing screen shows that the send was accepted; delivery continues in the
        // background, which awaitSent waits for.
        assertTrue(activity.isFinishing());
        MailServer.Mail sent = awaitSent();
        assertEquals("Lunch", sent.subject);
        // Recipients are compared as an ordered list, so the order in which they were typed is
        // kept.
        assertEquals(Arrays.asList("bob@example.org", "carl@example.org"), sent.to);
        // Exactly one mail in Sent also proves that the rejected first attempt left nothing
        // behind.
        assertEquals(1, mailbox.mailsIn("SENT").size());
        // The body may be carried in the text part or the HTML part, so both are searched
        // together.
        assertTrue(sent.text + sent.html, (sent.text + sent.html).contains("At noon?"));
    }

    @Test
    public void replyGoesToTheSenderAndMarksTheMailAnswered() throws Exception {
        // The returned Mail object is the server's own record, and its replied flag is read at the
        // end of the test.
        MailServer.Mail original = server.addMail("anna@web.de", "INBOX", "Carl Berg <carl@example.org>", "Plans", "See you?");
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        new FetchServerSideIdentitiesCommand(account).doCommand();
        // A reply needs the original mail in the local database, so the inbox is synced and the
        // test waits until the mail can be found by its subject.
        new PersistentCommandEnqueuer().queueRefresh(account.getId(), BackgroundJobs.inboxId(account));
        BackgroundJobs.waitFor("the mail in the inbox",
                () -> MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Plans") != null);
        Mail mail = MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Plans");

        Intent intent = new MailComposeStarter().getReplyMessageIntent(RuntimeEnvironment.getApplication(), mail.getId(), false);
        MailComposeActivity activity = Robolectric.buildActivity(MailComposeActivity.class, intent).setup().get();
        // the reply is filled from the original once its body is downloaded
        BackgroundJobs.waitFor("the reply filled from the original", () -> {
            // The fill from the original is posted to the main thread, so each poll round idles
            // the looper before it reads the subject field.
            ShadowLooper.idleMainLooper();
            return ((EditText) activity.findViewById(R.id.txtComposeSubjectAndMessage)).getText().toString().contains("Plans");
        });
        ((EditText) activity.findViewById(R.id.body)).setText("Yes, at eight.");
        ((MailComposeFragment) activity.getSupportFragmentManager().findFragmentByTag(MailComposeFragment.TAG)).sendMessage();

        MailServer.Mail sent = awaitSent();
        // Checks with contains, since the recipient entry may carry the display name along with
        // the address.
        assertTrue(sent.to.toString(), sent.to.get(0).contains("carl@example.org"));
        assertTrue(sent.subject, sent.subject.contains("Plans"));
        assertTrue(sent.text, sent.text.contains("Carl Berg <carl@example.org>")); // the quote's header in the text part
        // The answered flag reaches the server after the send, possibly later, so it is polled
        // rather than asserted at once.
        BackgroundJobs.waitFor("the answered flag on the server", () -> original.replied);
    }

    @Test
    public void filesAttachedFromTheAttachDialogReachTheRecipient() throws Exception {
        MailServer.Mailbox bob = server.addMailbox("bob@web.de", "secret");
        // A separate cloud server provides the online-storage file; the finally block stops it
        // even if an assertion fails.
        CloudServer cloud = new CloudServer().start();
        try {
            // The returned resource key is what the cloud picker result hands back below.
            String file = cloud.createFile(CloudServer.ROOT, "offer.pdf", "pdf".getBytes(StandardCharsets.UTF_8));
            // Points the mail server at the cloud server, so that it can fetch the cloud
            // attachment by its download URI while sending.
            server.restFsServiceUri = cloud.restFsUri();
            File note = new File(Files.createTempDirectory("picked").toFile(), "note.txt");
            Files.write(note.toPath(), "local bytes".getBytes(StandardCharsets.UTF_8));
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // Makes StatFs queries on the app's attachments directory report 100 blocks in every
            // count, rather than whatever the shadow would report for an unregistered path.
            ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getDir("attachments", Context.MODE_PRIVATE), 100, 100, 100);
            Account account = BackgroundJobs.signIn("anna@web.de", "secret");
            new FetchServerSideIdentitiesCommand(account).doCommand();
            Intent intent = new MailComposeStarter().createComposeIntent(RuntimeEnvironment.getApplication(), account.getId());
            // The controller is kept so the screen can be paused and resumed around the picker
            // result.
            ActivityController<MailComposeActivity> controller = Robolectric.buildActivity(MailComposeActivity.class, intent).setup();
            MailComposeActivity activity = controller.get();
            MailComposeFragment fragment = (MailComposeFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(MailComposeFragment.TAG);

            // the phone's file picker answers while the screen is paused; back on screen the file is copied in
            Intent picker = chooseInAttachDialog(activity, R.id.add_attachment);
            controller.pause();
            Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
            controller.resume();
            // Each round idles the main looper so the posted copy step can run, and the round ends
            // once exactly one attachment is listed.
            BackgroundJobs.waitFor("the file attached", () -> {
                ShadowLooper.idleMainLooper();
                return fragment.addedAttachments.size() == 1;
            });
            // the cloud picker answers with the picked file
            Shadows.shadowOf(activity).receiveResult(chooseInAttachDialog(activity, R.id.add_attachment_from_smartdrive),
                    Activity.RESULT_OK, new Intent()
                    .putExtra(SmartDriveActivity.KEY_RESULT_RESOURCE_KEY, file)
                    .putExtra(SmartDriveActivity.KEY_RESULT_NAME, "offer.pdf")
                    .putExtra(SmartDriveActivity.KEY_RESULT_FILE_SIZE, 3L));
            ((EditText) activity.findViewById(R.id.compose_to)).setText("bob@web.de, ");
            ((EditText) activity.findViewById(R.id.txtComposeSubjectAndMessage)).setText("Offer");
            fragment.sendMessage();

            BackgroundJobs.waitFor("the mail in the recipient's inbox", () -> !bob.mailsIn("INBOX").isEmpty());
            List<MailServer.Attachment> attachments = bob.mailsIn("INBOX").get(0).attachments;
            // Two attachments, in the order they were added: the local file first, then the cloud
            // file, which is why the indexes below are 0 and 1.
            assertEquals(2, attachments.size());
            assertEquals("note.txt", attachments.get(0).filename);
            assertEquals("local bytes", new String(attachments.get(0).content, StandardCharsets.UTF_8));
            assertEquals("offer.pdf", attachments.get(1).filename);
            assertEquals("application/pdf", attachments.get(1).contentType);
            assertEquals("pdf", new String(attachments.get(1).content, StandardCharsets.UTF_8)); // fetched by its download URI
        } finally {
            // Stops the cloud server whatever the outcome of the test, so no server is left
            // running into the next test.
            cloud.stop();
        }
    }

    /** Opens the attach dialog from the bar, taps the button and returns the picker it starts. */
    private static Intent chooseInAttachDialog(MailComposeActivity activity, int button) {
        // tapInBar idles the looper afterwards, so the dialog fragment is already committed when
        // it is looked up by tag.
        tapInBar(activity, R.id.attach);
        View view = ((ChooseAddAttachmentActionDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ChooseAddAttachmentActionDialogFragment.TAG)).getDialog().findViewById(button);
        // Asserts that this attach option is offered at all before clicking it.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        // The recorded picker intent is what the caller passes to receiveResult, so that the
        // result is matched to the request that started it.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aForwardedAttachmentReachesTheRecipientWithItsBytes() throws Exception {
        MailServer.Mailbox bob = server.addMailbox("bob@web.de", "secret");
        server.addMail("anna@web.de", "INBOX", "carl@example.org", "Invoice", "Attached.")
                .attachments.add(new MailServer.Attachment("invoice.txt", "text/plain", "42 EUR".getBytes(StandardCharsets.UTF_8)));
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        new FetchServerSideIdentitiesCommand(account).doCommand();
        // Like the reply test, the forward needs the original in the local database, so the inbox
        // is refreshed and the test waits for the mail.
        new PersistentCommandEnqueuer().queueRefresh(account.getId(), BackgroundJobs.inboxId(account));
        BackgroundJobs.waitFor("the mail in the inbox",
                () -> MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Invoice") != null);
        Mail mail = MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Invoice");

        // startForwardMessage needs an activity to start from, so a bare one is built and the
        // intent it starts is captured instead of being launched.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        new MailComposeStarter().startForwardMessage(list, mail.getId());
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        MailComposeActivity activity = Robolectric.buildActivity(MailComposeActivity.class, intent).setup().get();
        // Polls, idling the looper each round, until the subject has been filled from the
        // original.
        BackgroundJobs.waitFor("the forward filled from the original", () -> {
            ShadowLooper.idleMainLooper();
            return ((EditText) activity.findViewById(R.id.txtComposeSubjectAndMessage)).getText().toString().contains("Invoice");
        });
        ((EditText) activity.findViewById(R.id.compose_to)).setText("bob@web.de, ");
        ((MailComposeFragment) activity.getSupportFragmentManager().findFragmentByTag(MailComposeFragment.TAG)).sendMessage();

        BackgroundJobs.waitFor("the forward in the recipient's inbox", () -> !bob.mailsIn("INBOX").isEmpty());
        MailServer.Mail received = bob.mailsIn("INBOX").get(0);
        // Exactly one attachment: the original's attachment is carried over once and not
        // duplicated.
        assertEquals(1, received.attachments.size());
        MailServer.Attachment attachment = received.attachments.get(0); // sent by the original's URI on the server
        assertEquals("invoice.txt", attachment.filename);
        assertEquals("42 EUR", new String(attachment.content, StandardCharsets.UTF_8));
    }

    /** "Save draft" saves the written mail as a draft, uploaded into the Drafts folder; the screen stays open until up. */
    @Test
    public void savedDraftReachesTheServersDrafts() throws Exception {
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        new FetchServerSideIdentitiesCommand(account).doCommand();
        MailComposeActivity activity = Robolectric.buildActivity(MailComposeActivity.class, new MailComposeStarter()
                .createComposeIntent(RuntimeEnvironment.getApplication(), account.getId())).setup().get();
        ((EditText) activity.findViewById(R.id.compose_to)).setText("bob@example.org, ");
        ((EditText) activity.findViewById(R.id.txtComposeSubjectAndMessage)).setText("Plans");
        ((EditText) activity.findViewById(R.id.body)).setText("Half written");

        // Save draft is reached through the toolbar like Send, so the same helper taps it whether
        // it stands in the bar or sits in the overflow menu.
        tapInBar(activity, R.id.save_draft);

        BackgroundJobs.waitFor("the draft on the server", () -> !mailbox.mailsIn("DRAFTS").isEmpty());
        MailServer.Mail draft = mailbox.mailsIn("DRAFTS").get(0);
        assertEquals("Plans", draft.subject);
        assertTrue(draft.to.toString(), draft.to.get(0).contains("bob@example.org"));
        assertTrue(draft.text + draft.html, (draft.text + draft.html).contains("Half written"));
        // An empty Sent folder shows that saving a draft did not also send the mail.
        assertTrue(mailbox.mailsIn("SENT").isEmpty());
        assertFalse(activity.isFinishing());

        // the bar's up arrow leads back to the main screen
        for (int i = 0; i < activity.getToolbar().getChildCount(); i++) {
            if (activity.getToolbar().getChildAt(i) instanceof ImageButton) {
                activity.getToolbar().getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        // SystemUpNavigation records the up intent instead of navigating, so its target can be
        // asserted here.
        assertEquals(HostActivity.class.getName(), NewComposeSendTest.SystemUpNavigation.upIntent.getComponent().getClassName());
    }

    /** Taps an item of the screen's toolbar: one standing in the bar by its button, the others through the bar's menu. */
    private static void tapInBar(MailComposeActivity activity, int id) {
        // Idles first so the toolbar's menu is built and up to date before the item is looked up.
        ShadowLooper.idleMainLooper();
        Toolbar bar = activity.getToolbar();
        assertTrue(bar.getMenu().findItem(id).isVisible());
        // findViewById finds a view only for an item shown as a button in the bar; for an item in
        // the overflow menu it returns null.
        View button = bar.findViewById(id);
        // Both branches return true only when the tap was handled, so the assertion also fails
        // when the tap was ignored.
        assertTrue(button != null ? button.performClick() : bar.getMenu().performIdentifierAction(id, 0));
        // Idles again so the work posted by the tap runs before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    private MailServer.Mail awaitSent() throws InterruptedException {
        // Allows up to 60 seconds for the background send to place the mail in Sent.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            // Each round idles the main looper, so main-thread steps of the send can run between
            // the checks.
            ShadowLooper.idleMainLooper();
            List<MailServer.Mail> sent = mailbox.mailsIn("SENT");
            if (!sent.isEmpty()) {
                // Returns the first mail in Sent; the callers send only one mail, so this is the
                // one under test.
                return sent.get(0);
            }
            // Sleeps 50 ms between checks so the loop does not spin while background threads work.
            Thread.sleep(50);
        }
        // An empty Sent folder after the deadline fails the test with a named reason instead of
        // hanging.
        throw new AssertionError("no mail arrived in Sent");
    }
}
