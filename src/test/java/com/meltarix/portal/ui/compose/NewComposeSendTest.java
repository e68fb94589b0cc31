package com.meltarix.portal.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The new compose screen, switched on as the NEW_COMPOSE feature does it (ComposeToggle), opened by the mail list's
 * MailComposeStarter for a signed-in account: a written mail is sent and arrives in the server stand-in's Sent folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class NewComposeSendTest {

    private MailServer server;
    private MailServer.Mailbox mailbox;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        mailbox = server.addMailbox("anna@web.de", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void writtenMailIsSent() throws Exception {
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        new FetchServerSideIdentitiesCommand(account).doCommand();
        new ComposeToggle(RuntimeEnvironment.getApplication()).toggleCompose(true);
        Intent intent = new MailComposeStarter().createComposeIntent(RuntimeEnvironment.getApplication(), account.getId());
        assertEquals(ComposeActivityCompose.class.getName(), intent.getComponent().getClassName());

        ComposeActivityCompose activity = Robolectric.buildActivity(ComposeActivityCompose.class, intent).setup().get();
        awaitIdle();
        ((EditText) activity.findViewById(R.id.composeEditTextViewTo)).setText("bob@example.org, ");
        ((EditText) activity.findViewById(R.id.subjectEditText)).setText("Lunch");
        ((EditText) activity.findViewById(R.id.bodyEditText)).setText("At noon?");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_send));

        MailServer.Mail sent = awaitSent();
        assertEquals("Lunch", sent.subject);
        assertTrue(sent.to.get(0), sent.to.get(0).matches("<?bob@example.org>?"));
        assertTrue(sent.text + sent.html, (sent.text + sent.html).contains("At noon?"));
    }

    private static void awaitIdle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private MailServer.Mail awaitSent() throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            List<MailServer.Mail> sent = mailbox.mailsIn("SENT");
            if (!sent.isEmpty()) {
                return sent.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no mail arrived in Sent");
    }
}
