package com.meltarix.portal.trackandtrace.ui.onboarding;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.signIn;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.entities.PermissionEntity;
import com.evernote.android.job.Job;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.smartinbox.PermissionStatus;
import com.meltarix.stubs.cocosserver.CocosServer;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Smart Inbox wizard: once the remote config switches it on and its wizard config is downloaded, an app
 * start from the launcher with the smart inbox permission not yet given opens it; activating its first pages sends the permissions to the permission service and
 * stores them on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class OnboardingWizardTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        ObjectMapper json = new ObjectMapper();
        server.mailbox(USER).permissions.put("SI_SMART_INBOX", json.readTree(
                "{\"permissionType\":\"SI_SMART_INBOX\",\"status\":\"INVALID\",\"version\":\"1.1.0\"}"));
        server.mailbox(USER).permissions.put("SI_TRACK_AND_TRACE", json.readTree(
                "{\"permissionType\":\"SI_TRACK_AND_TRACE\",\"status\":\"INVALID\",\"version\":\"1.0.2\"}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appStartOpensTheWizardWhichSendsTheActivatedPermissions() throws Exception {
        Account account = signIn(USER, 0); // its main screen fetches the account's permissions
        waitFor("the permissions on the device", () -> stored(account, "SI_SMART_INBOX") != null);

        CocosServer cocos = BackgroundJobs.startCocosServer(); // the remote config switches the wizard on
        try {
            cocos.putDocument("mail.config", "{\"smartInbox\":{\"smartInboxWizardShowOnAppStart\":true}}");
            cocos.putDocument("mail.onboarding", "{\"referenceName\":\"wizard-spring\",\"screens\":[\"tracking\"]}");
            ComponentProvider.getApplicationComponent().getCocosCommandProvider().getCocosConfigCommand().doCommand();
            DownloadOnboardingWizardConfigJob.schedule();
            assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(DownloadOnboardingWizardConfigJob.TAG));
        } finally {
            cocos.stop();
        }

        HostActivity host = Robolectric.buildActivity(HostActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor("the wizard started", () -> shadowOf(host).peekNextStartedActivity() != null
                && OnboardingActivity.class.getName().equals(shadowOf(host).peekNextStartedActivity().getComponent().getClassName()));
        OnboardingActivity wizard = Robolectric.buildActivity(OnboardingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = wizard.findViewById(R.id.onboarding_viewpager);
        waitFor("the wizard's pages", () -> pager.getAdapter() != null
                && wizard.findViewById(R.id.onboarding_root_view).getVisibility() == View.VISIBLE);

        wizard.findViewById(R.id.onboarding_activate_button).performClick();
        waitFor("smart inbox sent", () -> "VALID".equals(sent("SI_SMART_INBOX")));
        waitFor("the tracking page", () -> pager.getCurrentItem() == 1);
        wizard.findViewById(R.id.onboarding_activate_button).performClick();
        waitFor("tracking sent", () -> "VALID".equals(sent("SI_TRACK_AND_TRACE")));

        waitFor("both stored", () -> stored(account, "SI_TRACK_AND_TRACE") != null
                && PermissionStatus.fromInt(stored(account, "SI_TRACK_AND_TRACE").getStatus()) == PermissionStatus.VALID);
        assertEquals(PermissionStatus.VALID, PermissionStatus.fromInt(stored(account, "SI_SMART_INBOX").getStatus()));
    }

    private String sent(String permission) {
        return server.mailbox(USER).permissions.get(permission).path("status").asText();
    }

    private static PermissionEntity stored(Account account, String permission) {
        return DatabaseModule.getDatabaseComponent().getAccountDao().getPermissionForAccount(account.getUuid(), permission);
    }
}
