/*
 * Drives the compose activity under Robolectric against a mail server that is started fresh for
 * each test. That server has one mailbox, and every test signs in to it. Each test first calls
 * openNewCompose, which signs in, loads the server-side identities, switches the new compose on
 * and builds the activity from the intent the mail-list starter produces. The helpers then idle
 * the main looper while background work completes. The up-navigation shadow records its intent in
 * a static field and finishes the activity, so awaitClosedToTheMailList can check both that the
 * screen closed and where it went up to.
 */
package com.meltarix.portal.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.SmartDriveActivity;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.util.ComposeToggle;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.cloudserver.CloudServer;

/**
 * The new compose screen, switched on as the NEW_COMPOSE feature does it (ComposeToggle), opened by the mail list's
 * MailComposeStarter for a signed-in account: a written mail with a file from the online storage is sent and arrives
 * in the server stand-in's Sent folder with the file's bytes and type; sending and saving a draft close the screen, up
 * to the mail list; the e-mail-made-in-Germany banner tells what it is and its button opens the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BackgroundJobs.SystemAccountManager.class, NewComposeSendTest.SystemUpNavigation.class})
public class NewComposeSendTest {

    /** Robolectric leaves up navigation to a system that isn't there; Android finishes the activity on its way up. */
    @Implements(Activity.class)
    public static class SystemUpNavigation extends ShadowActivity {
        /**
         * Static because Robolectric creates the shadow itself; openNewCompose resets it to null
         * so that a value left by an earlier test can't satisfy the next test's check.
         */
        static Intent upIntent;
        /**
         * Filled in by Robolectric with the activity behind this shadow; finish is called on this
         * real activity, not on the shadow.
         */
        @RealObject
        private Activity activity;

        /**
         * Replaces navigateUpTo for every activity under this test's config and reports success
         * without starting anything, so the up intent can only be seen through upIntent.
         */
        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            upIntent = intent;
            activity.finish();
            return true;
        }
    }

    private MailServer server;
    private MailServer.Mailbox mailbox;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown, so mails from one test never reach another.
        server = BackgroundJobs.startMailServer();
        // These credentials must match the ones passed to BackgroundJobs.signIn in openNewCompose.
        mailbox = server.addMailbox("anna@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void writtenMailIsSent() throws Exception {
        // The cloud server is only needed here, so it is started inside this test; the finally
        // block stops it even when an assertion fails.
        CloudServer cloud = new CloudServer().start();
        try {
            // The content is 12 bytes in UTF-8, the same size handed back in the picker result
            // below; the returned string is the resource key that result carries.
            String file = cloud.createFile(CloudServer.ROOT, "floorplan.pdf", "%PDF floor 3".getBytes(StandardCharsets.UTF_8));
            // Set before openNewCompose, so the URI is already in place for anything the sign-in
            // or the screen reads from the server.
            server.restFsServiceUri = cloud.restFsUri();
            ComposeActivityCompose activity = openNewCompose();
            // Opens the attachment bottom sheet; tap idles the looper before it looks the sheet up
            // by its tag.
            activity.findViewById(R.id.composeAttachmentButton).performClick();
            tap(activity, "AttachmentsBottomSheetDialog", R.string.compose_attach_from_cloud);
            // the cloud picker answers with the picked file
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                    .putExtra(SmartDriveActivity.KEY_RESULT_RESOURCE_KEY, file)
                    .putExtra(SmartDriveActivity.KEY_RESULT_NAME, "floorplan.pdf")
                    .putExtra(SmartDriveActivity.KEY_RESULT_FILE_SIZE, 12L));
            ((EditText) activity.findViewById(R.id.composeEditTextViewTo)).setText("bob@example.org, ");
            ((EditText) activity.findViewById(R.id.subjectEditText)).setText("Lunch");
            ((EditText) activity.findViewById(R.id.bodyEditText)).setText("At noon?");
            // clickMenuItem reports whether the item was handled, so a missing send action fails
            // here instead of running into awaitSent's timeout.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_send));

            // Sending runs in the background; awaitSent polls the mailbox for up to 60 seconds.
            MailServer.Mail sent = awaitSent();
            assertEquals("Lunch", sent.subject);
            // The recipient may come back with or without angle brackets, so the pattern accepts
            // both forms.
            assertTrue(sent.to.get(0), sent.to.get(0).matches("<?bob@example.org>?"));
            // The body may arrive as plain text, as HTML or as both, so the two are joined before
            // the check, and the joined text is the failure message.
            assertTrue(sent.text + sent.html, (sent.text + sent.html).contains("At noon?"));
            assertEquals("floorplan.pdf", sent.attachments.get(0).filename);
            // The picker result carries no content type, so application/pdf here must have been
            // set somewhere between the picked file and the sent mail.
            assertEquals("application/pdf", sent.attachments.get(0).contentType);
            assertEquals("%PDF floor 3", new String(sent.attachments.get(0).content, StandardCharsets.UTF_8));
            // Sending must also close the screen and navigate up to HostActivity.
            awaitClosedToTheMailList(activity);
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void savingADraftClosesTheScreen() throws Exception {
        ComposeActivityCompose activity = openNewCompose();
        ((EditText) activity.findViewById(R.id.subjectEditText)).setText("Plans");
        // The save-draft action lives in the overflow bottom sheet, which this menu item opens.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_open_overflow));
        tap(activity, "OverflowMenuBottomSheetDialog", R.string.compose_menu_save_draft);
        // Saving a draft must close the screen the same way as sending does, up to HostActivity.
        awaitClosedToTheMailList(activity);
    }

    @Test
    public void emigBannerTellsWhatItIs() throws Exception {
        ComposeActivityCompose activity = openNewCompose();
        View banner = activity.findViewById(R.id.composeBannerEmiG);
        // The banner is expected to show by default for this freshly signed-in account.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(withText(banner, activity.getString(R.string.compose_banner_emig_title)));
        assertNotNull(withText(banner, activity.getString(R.string.compose_banner_emig_description)));
        withText(banner, activity.getString(R.string.compose_banner_emig_action)).performClick();
        // The button starts an activity whose data string must be exactly this page address.
        assertEquals("http://www.e-mail-made-in-germany.de/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // The toggle is switched on before the intent is made, and the assertion then proves that the
    // starter chose the new compose activity for this account.
    private ComposeActivityCompose openNewCompose() throws Exception {
        SystemUpNavigation.upIntent = null;
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        // Run before the activity is built, so the screen starts with the account's identities
        // already loaded.
        new FetchServerSideIdentitiesCommand(account).doCommand();
        new ComposeToggle(RuntimeEnvironment.getApplication()).toggleCompose(true);
        Intent intent = new MailComposeStarter().createComposeIntent(RuntimeEnvironment.getApplication(), account.getId());
        assertEquals(ComposeActivityCompose.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in that order.
        ComposeActivityCompose activity = Robolectric.buildActivity(ComposeActivityCompose.class, intent).setup().get();
        // Gives the screen's startup work time to post back to the main thread before the test
        // touches its views.
        awaitIdle();
        return activity;
    }

    /** Taps the option of the shown bottom sheet that reads the text. */
    private static void tap(ComposeActivityCompose activity, String sheet, int text) throws InterruptedException {
        // The sheet is shown through a fragment transaction, so the looper is idled first or
        // findFragmentByTag would not find it yet.
        awaitIdle();
        withText(activity.getSupportFragmentManager().findFragmentByTag(sheet).getView(), activity.getString(text)).performClick();
    }

    /** The view under root that shows the text, or null. */
    private static View withText(View root, String text) {
        // Depth-first with the root checked first. An EditText or Button is a TextView too, so
        // either can match, but only when its whole text equals the given text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a plain View skips the loop and
        // returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void awaitClosedToTheMailList(Activity activity) throws InterruptedException {
        // The condition idles the main looper every time it is checked, so work the screen posted
        // can run before isFinishing is read.
        BackgroundJobs.waitFor("the screen closed", () -> {
            ShadowLooper.idleMainLooper();
            return activity.isFinishing();
        });
        // Only SystemUpNavigation sets upIntent, so a screen that finished without navigating up
        // leaves it null, and this line throws.
        assertEquals(HostActivity.class.getName(), SystemUpNavigation.upIntent.getComponent().getClassName());
    }

    private static void awaitIdle() throws InterruptedException {
        // Always 20 rounds of idling plus a 20 ms sleep, about 400 ms in all, with no condition
        // checked; background threads get time to post work back and have it run.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private MailServer.Mail awaitSent() throws InterruptedException {
        // A fixed deadline 60 seconds from now; each round idles the looper, reads the Sent
        // folder, then sleeps 50 ms.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            List<MailServer.Mail> sent = mailbox.mailsIn("SENT");
            if (!sent.isEmpty()) {
                // The mailbox is new in every test, so the first mail in Sent is the one this test
                // sent.
                return sent.get(0);
            }
            Thread.sleep(50);
        }
        // Reached only when the deadline passes with Sent still empty.
        throw new AssertionError("no mail arrived in Sent");
    }
}
