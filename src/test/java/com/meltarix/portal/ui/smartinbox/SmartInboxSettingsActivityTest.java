package com.meltarix.portal.ui.smartinbox;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.modules.MailTestAccount;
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

/**
 * Smart Inbox settings: the screen shows the account's permission as the permission service
 * (mail server stand-in) holds it, and switching it on sends the new state there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class SmartInboxSettingsActivityTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        server.mailbox(MailTestAccount.USER).permissions.put("SI_SMART_INBOX", new ObjectMapper().readTree(
                "{\"permissionType\":\"SI_SMART_INBOX\",\"status\":\"INVALID\",\"version\":\"1.1.0\"}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchingSmartInboxOnSendsThePermission() throws Exception {
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        SmartInboxSettingsActivity activity = Robolectric.buildActivity(SmartInboxSettingsActivity.class,
                SmartInboxSettingsActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), account.getUuid(), null))
                .setup().get();
        CompoundButton smartInbox = (CompoundButton) ((ViewGroup) activity.findViewById(R.id.smartInboxSettingsView)).getChildAt(0);
        waitFor("the permission loaded", smartInbox::isEnabled);
        assertEquals(false, smartInbox.isChecked());

        smartInbox.performClick();

        waitFor("the permission sent", () -> "VALID".equals(server.mailbox(MailTestAccount.USER)
                .permissions.get("SI_SMART_INBOX").path("status").asText()));
        waitFor("the switch on", () -> smartInbox.isEnabled() && smartInbox.isChecked());
    }
}
