/*
 * Checks the read-receipt flow from the mail list to the server. setUp seeds one inbox mail whose
 * dispositionRequested flag is set. The test then signs in, opens the main screen and clicks that
 * mail's row. Because Robolectric only records the started activity, the test builds the mail view
 * by hand from the captured intent. It waits for the read-receipt dialog, presses its positive
 * button and polls the server mail's receiptSent flag.
 */
package com.meltarix.portal.commands.mail.rest;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.texts;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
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

/** A mail whose sender asked for a read receipt: opened in the mail view, the reader answers "send" and the receipt goes out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class ReadReceiptTest {

    private static final String SUBJECT = "Please confirm";

    private MailServer server;
    private MailServer.Mail mail;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        mail = server.addMail(USER, "INBOX", "Bob Baker <bob@example.org>", SUBJECT, "Did you get this?");
        // Marks the seeded mail as asking for a read receipt. The last wait in the test reads
        // receiptSent on this same object.
        mail.dispositionRequested = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answeringSendSendsTheReceipt() throws Exception {
        signIn(USER, 1);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        // The list fills in the background, so the test polls for the subject among the window's
        // visible texts before it searches the rows.
        waitFor("the mail in the list", () -> texts(host.getWindow().getDecorView()).contains(SUBJECT));
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        // Only rows already laid out are children of the RecyclerView. Clicking the row that shows
        // the subject starts the mail view through an intent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(SUBJECT)) {
                list.getChildAt(i).performClick();
            }
        }
        // Robolectric does not launch the started activity. The intent is therefore taken from the
        // shadow, and the mail view is built from it by hand.
        Intent open = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(MailViewActivity.class, open).setup().visible();

        String question = host.getString(R.string.disposition_notification_title);
        // The dialog appears only after the mail loads. The latest dialog is polled until it is a
        // showing AlertDialog that contains the question title.
        waitFor("the read-receipt question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(question));
        // The positive button is the "send" answer.
        View send = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        send.performClick();

        waitFor("the receipt on the server", () -> mail.receiptSent);
    }
}
