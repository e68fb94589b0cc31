/*
 * Tests the mail detail screen under Robolectric against a local MailServer seeded with one INBOX
 * mail. openMail signs in, waits for the mail in HostActivity's list and taps its row. It then
 * builds MailViewActivity from the intent that tap started, and stores the account and host in
 * fields that the move test reads afterwards. Each test polls the screen's texts, the WebView
 * content gathered by body, or the server's mailbox. The move test reuses
 * MailListActionModeTest.chooseFolder for the folder dialog.
 */
package com.meltarix.portal.ui.maildetails;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.maillist.MailListActionModeTest;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Reading a mail: a tap on the mail in the list opens MailViewActivity, which shows its subject and
 * sender and the body downloaded from the server; moved from its menu to a chosen folder, it reaches that folder on
 * the server and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class MailViewActivityTest {

    private static final String SUBJECT = "Lunch on Friday?";
    private static final String BODY = "The usual place at noon?";

    private MailServer server;
    /**
     * Set by openMail. The move test needs it to look up the Spam folder's id.
     */
    private Account account;
    /**
     * Set by openMail. The list screen stays alive under the mail view, so the move test can watch
     * the mail leave its list.
     */
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        // This is the only mail in the mailbox; the first test looks for the sender's display name
        // on screen.
        server.addMail(USER, "INBOX", "Bob Baker <bob@example.org>", SUBJECT, BODY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedMailOpensWithSubjectSenderAndBody() throws Exception {
        MailViewActivity view = openMail();

        waitFor("subject and sender on screen", () -> {
            String screen = String.join("\n", texts(view.getWindow().getDecorView()));
            return screen.contains(SUBJECT) && screen.contains("Bob Baker");
        });
        // The body is checked separately because it sits in a WebView, whose content body takes
        // from the shadow rather than from text views.
        waitFor("the body in the mail view", () -> body(view.getWindow().getDecorView()).contains(BODY));
        // Opening the mail is expected to mark it read on the server. get(0) works because the
        // INBOX holds only this mail.
        waitFor("the mail read on the server", () -> server.mailbox(USER).mailsIn("INBOX").get(0).read);
    }

    @Test
    public void mailMovedFromTheMenuReachesTheChosenFolder() throws Exception {
        MailViewActivity view = openMail();
        waitFor("the mail on screen", () -> texts(view.getWindow().getDecorView()).contains(SUBJECT));
        // The move entry is clicked through the activity's shadow menu, and the folder chooser it
        // opens is then answered by the shared helper.
        shadowOf(view).clickMenuItem(R.id.move);
        MailListActionModeTest.chooseFolder(view, MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_SPAM));

        waitFor("the mail in the server's Spam", () -> server.mailbox(USER).mailsIn("SPAM").size() == 1);
        // The list belongs to the host activity behind the mail view, where the moved mail must
        // disappear.
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        waitFor("the mail gone from the list", () -> !texts(list).contains(SUBJECT));
    }

    private MailViewActivity openMail() throws Exception {
        // The second argument equals the number of INBOX mails seeded here.
        account = signIn(USER, 1);
        host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        waitFor("the mail in the list", () -> texts(host.getWindow().getDecorView()).contains(SUBJECT));
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        View row = null;
        // Only rows attached to the RecyclerView are its children, which is enough with a single
        // mail.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(SUBJECT)) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        // Under Robolectric the tap only records the intent, so the test checks its target and
        // then builds the activity from it.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MailViewActivity.class.getName(), open.getComponent().getClassName());

        return Robolectric.buildActivity(MailViewActivity.class, open).setup().visible().get();
    }

    @Test
    public void detailsOfferTheMailsRfcHeadersFromTheServer() throws Exception {
        MailViewActivity view = openMail();
        waitFor("the mail on screen", () -> texts(view.getWindow().getDecorView()).contains(SUBJECT));
        // The RFC headers button is checked for visibility only after the details area has been
        // opened with a click.
        view.findViewById(R.id.mail_details).performClick();
        View headersButton = view.findViewById(R.id.layMailRfcHeadersButton);
        assertEquals(View.VISIBLE, headersButton.getVisibility());
        headersButton.performClick();

        // The dialog's content may arrive later, so the wait needs both a dialog and the subject,
        // a header value, among its texts before reading it.
        waitFor("the headers in the dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(SUBJECT));
        String dialog = String.join("\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The dialog text is the failure message, so a miss shows what the dialog actually held.
        assertTrue(dialog, dialog.contains("Message-ID") && dialog.contains("@mailserver.stub>"));
    }

    /**
     * Walks the view tree depth first and concatenates what every WebView was given. Views that
     * are neither a WebView nor a ViewGroup add nothing, so a tree without a WebView yields the
     * empty string.
     */
    private static String body(View view) {
        if (view instanceof WebView) {
            ShadowWebView shadow = shadowOf((WebView) view);
            ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
            String url = shadow.getLastLoadedUrl();
            if (url != null && url.startsWith("file:")) { // the downloaded HTML body, shown from its file
                try {
                    // The file URL is turned into a path and its bytes are decoded as UTF-8,
                    // giving the HTML the WebView was pointed at.
                    return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(java.net.URI.create(url))), "UTF-8");
                } catch (java.io.IOException e) {
                    // An unreadable file counts as no body, so waitFor keeps polling instead of
                    // failing on the exception.
                    return "";
                }
            }
            // Otherwise this returns the HTML passed to loadDataWithBaseURL, or else the last URL
            // as text. String.valueOf turns a null URL into the text null.
            return data != null ? data.data : String.valueOf(url);
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(body(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
