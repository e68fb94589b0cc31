package com.meltarix.portal.helpandfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Help & feedback as the settings hub opens it: the help rows come from the repository (the brand's help page
 * without stored FAQ links, then the feedback mail); "write us a mail" opens compose with the feedback mail to the
 * feedback address, whose body carries the app, device and account information the feedback builder gathers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class HelpAndFeedbackTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
    }

    @After
    public void tearDown() {
        // Stopping the server releases its port for the next test.
        server.stop();
    }

    @Test
    public void feedbackMailCarriesTheGatheredData() throws Exception {
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        // Runs the identity fetch directly on this thread, so the account's server-side identities
        // are stored before the feedback body is gathered.
        new FetchServerSideIdentitiesCommand(account).doCommand();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_help_and_feedback).performClick();
        // Robolectric records started activities instead of launching them, and
        // getNextStartedActivity takes the next recorded intent.
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpAndFeedbackActivity.class.getName(), help.getComponent().getClassName());

        // The help screen is built from the recorded intent, so it gets the same extras the
        // settings screen sent.
        HelpAndFeedbackActivity activity = Robolectric.buildActivity(HelpAndFeedbackActivity.class, help).setup().get();
        RecyclerView rows = activity.findViewById(R.id.helpAndFeedbackRecyclerView);
        // The rows arrive asynchronously. Each poll runs the main looper so adapter updates land,
        // and two children means the help page row plus the mail row.
        BackgroundJobs.waitFor("the help rows", () -> {
            ShadowLooper.idleMainLooper();
            return rows.getChildCount() == 2;
        });
        assertTrue(MailTestAccount.texts(rows).contains(activity.getString(R.string.feedback_feature_write_mail)));
        // Index 1 is the second row, the feedback mail.
        rows.getChildAt(1).performClick();

        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(MailComposeActivity.class.getName(), compose.getComponent().getClassName());
        MailComposeActivity mail = Robolectric.buildActivity(MailComposeActivity.class, compose).setup().get();
        // Uses contains because the recipient field may hold more than the bare address.
        assertTrue(((EditText) mail.findViewById(R.id.compose_to)).getText().toString().contains("feedback@example.org"));
        String body = ((EditText) mail.findViewById(R.id.body)).getText().toString();
        // Passes the body as the failure message, so a failed check shows what was gathered.
        assertTrue(body, body.contains("-- Device --") && body.contains("anna@web.de {"));
    }
}
