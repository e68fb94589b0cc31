/*
 * Runs the whole save-to-cloud path against two local servers. setUp starts the cloud server first
 * so the mail server's restFsServiceUri can point at it, then seeds one mail with one attachment.
 * The test opens that mail in MailViewActivity and taps the attachment's cloud button. It builds
 * the picker from the intent the view started for a result, walks into a folder with row() and
 * confirms. It then checks the bytes that reached the cloud server and the picker's result code,
 * and tearDown clears the static state the run leaves behind.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.SmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.SmartDriveDialogFragment;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import stubs.cloudserver.CloudServer;

/**
 * Saving a received attachment to the cloud: the mail view's cloud button opens the cloud picker in insert mode
 * with the attachment's fetch address from the mail server; the folder chosen there receives the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class SaveAttachmentToCloudTest {

    /**
     * Serves as both the attachment body and the expected upload, compared byte for byte at the
     * end, so any change in what the app sends fails the last content assertion.
     */
    private static final byte[] CONTENT = "Invoice 2026-118: 17.50 EUR".getBytes(StandardCharsets.UTF_8);

    private CloudServer cloudServer;
    private MailServer mailServer;
    /**
     * The seeded mail is kept so the test can build the attachment's fetch address from
     * mail.uri().
     */
    private MailServer.Mail mail;

    @Before
    public void setUp() throws Exception {
        cloudServer = new CloudServer().start();
        mailServer = MailTestAccount.startServer();
        mailServer.restFsServiceUri = cloudServer.restFsUri();
        mail = mailServer.addMail(USER, "INBOX", "shop@example.com", "Your invoice", "The invoice is attached.");
        mail.attachments.add(new MailServer.Attachment("invoice.txt", "text/plain", CONTENT));
    }

    @After
    public void tearDown() {
        TestCloudHost.release();
        // SmartDriveProvider keeps its entries in a static map that outlives the test, so it is
        // emptied here and no entry made in this run reaches the next test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SmartDriveProvider.class, "cache").clear();
        mailServer.stop();
        cloudServer.stop();
    }

    @Test
    public void attachmentLandsInTheChosenCloudFolder() throws Exception {
        String folder = cloudServer.createFolder(CloudServer.ROOT, "Invoices");
        // the mail stand-in's fetch address wants the app's bearer token, a real one doesn't: the cloud stand-in
        // reads it from the mail stand-in's store
        String fetchUri = mailServer.baseUrl() + "mail/" + mail.uri() + "/Attachment/1";
        // The equality check makes the cloud server answer only this exact address and any other
        // address gets null, so the final byte comparison passes only when the app handed over the
        // address built above.
        cloudServer.externalContent = uri -> uri.equals(fetchUri) ? CONTENT : null;
        Account account = MailTestAccount.signIn(USER, 1);
        TestCloudHost.goOnline();
        // The mail is looked up by subject in the signed-in account's inbox, so the view opens on
        // the mail seeded in setUp.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MailViewActivity.class)
                .putExtra(MailViewActivity.PAGER_SELECTION_FOLDER_ID_KEY, MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX))
                .putExtra(MailViewActivity.CLICKED_ACCOUNT_ID_KEY, account.getId())
                .putExtra(MailViewActivity.CLICKED_MAIL_ID_KEY, MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, "Your invoice").getId())
                .putStringArrayListExtra(MailViewActivity.FILTER_KEY, new ArrayList<>());
        // setup() takes the activity through create, start and resume, and visible() also makes
        // its window visible, which the visibility check below relies on.
        MailViewActivity view = Robolectric.buildActivity(MailViewActivity.class, open).setup().visible().get();
        // The button may be missing or hidden until the mail's attachments are shown, so the test
        // polls, and both conditions must hold before the click.
        waitFor("the attachment's cloud button", () -> view.findViewById(R.id.attachment_list_item_cloud) != null
                && view.findViewById(R.id.attachment_list_item_cloud).getVisibility() == View.VISIBLE);
        view.findViewById(R.id.attachment_list_item_cloud).performClick();

        // peek leaves the started intent queued, so the get on the next line can still take it;
        // get removes it from the shadow's queue.
        waitFor("the cloud picker", () -> shadowOf(view).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(SmartDriveActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the very intent the mail view started, so it receives that
        // intent's extras, including the insert mode and fetch address.
        SmartDriveActivity picker = Robolectric.buildActivity(SmartDriveActivity.class, pick).setup().visible().get();
        waitFor("the folder in the picker", () -> row(picker.getWindow().getDecorView(), "Invoices") != null);
        // Tapping the row moves the browser into the folder, as the next assertion checks; the
        // upload starts only with the button below.
        row(picker.getWindow().getDecorView(), "Invoices").performClick();
        SmartDriveDialogFragment browser = MailTestAccount.fragment(picker, SmartDriveDialogFragment.class);
        assertEquals(folder, browser.getCurrentResourceUri());
        picker.findViewById(R.id.button).performClick();

        // The file can appear on the server before its bytes arrive, so the wait also requires
        // non-empty content; otherwise a zero-length file would end the wait and fail the
        // comparison.
        waitFor("the file in the folder", () -> cloudServer.childNamed(folder, "invoice.txt") != null
                && cloudServer.childNamed(folder, "invoice.txt").content.length > 0);
        assertArrayEquals(CONTENT, cloudServer.childNamed(folder, "invoice.txt").content);
        // The picker sets its result as it finishes, so the code is read only once isFinishing is
        // true.
        waitFor("the picker's answer", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /** The clickable list row showing the text. */
    private static View row(View view, String text) {
        // Searches depth-first. A match must be clickable, sit directly under a RecyclerView and
        // have the text among its texts. A clickable view inside a row is therefore not returned,
        // but its children are still searched.
        if (view.isClickable() && view.getParent() instanceof androidx.recyclerview.widget.RecyclerView && texts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are tried in order and the first hit wins, so with two matching rows the
            // earlier one in the tree is clicked.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        // null means no row matched, which keeps waitFor polling.
        return null;
    }
}
