package com.meltarix.portal.ui.smartinbox;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.start.AppStart;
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
 * (mail server stand-in) holds it, and switching it on sends the new state there; its privacy link opens the notice
 * under its title, with the up arrow.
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

    private static SmartInboxSettingsActivity open() throws Exception {
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        return Robolectric.buildActivity(SmartInboxSettingsActivity.class,
                SmartInboxSettingsActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), account.getUuid(), null))
                .setup().get();
    }

    @Test
    public void switchingSmartInboxOnSendsThePermission() throws Exception {
        SmartInboxSettingsActivity activity = open();
        CompoundButton smartInbox = (CompoundButton) ((ViewGroup) activity.findViewById(R.id.smartInboxSettingsView)).getChildAt(0);
        waitFor("the permission loaded", smartInbox::isEnabled);
        assertEquals(false, smartInbox.isChecked());

        smartInbox.performClick();

        waitFor("the permission sent", () -> "VALID".equals(server.mailbox(MailTestAccount.USER)
                .permissions.get("SI_SMART_INBOX").path("status").asText()));
        waitFor("the switch on", () -> smartInbox.isEnabled() && smartInbox.isChecked());
    }

    @Test
    public void privacyNoticeOpensUnderItsTitleWithTheUpArrow() throws Exception {
        SmartInboxSettingsActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.smartInboxSettingsView)).getChildAt(2).performClick();
        SmartInboxPrivacyActivity notice = Robolectric.buildActivity(SmartInboxPrivacyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        ActionBar bar = AppStart.bar(notice, notice.findViewById(android.R.id.content));
        assertEquals(activity.getString(R.string.smart_inbox_settings_datenschutzhinweis), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
