/*
 * Checks that account extras travel between the mail test server and the local account. setUp
 * gives the mailbox a display name and spam mode before sign-in, because the sign-in's folder
 * listing is what reads the spam setting. The additional-service command then stores the quota and
 * the sender name. A name edited on the account settings screen must reach both the server mailbox
 * and the stored account. Background results are polled with BackgroundJobs.waitFor, while the
 * command's results are asserted directly.
 */
package com.meltarix.portal.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account extras from the account-info service of the server stand-in: the sign-in's folder listing reads the
 * spam setting, the main screen's additional-service command stores the quota and the sender name of the server's
 * identities, and a sender name changed in the account settings goes back to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class AccountExtrasTest {

    private MailServer server;
    /**
     * Kept so the test can set the server-side name and spam mode before sign-in, and later read
     * the name the app sent back.
     */
    private MailServer.Mailbox box;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        box = server.addMailbox("anna@web.de", "secret");
        box.displayName = "Anna Adams";
        box.spamMode = "off";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void quotaSpamSettingAndSenderNameComeFromTheServerAndTheNewNameGoesBack() throws Exception {
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        // The spam setting arrives asynchronously after sign-in, so it is polled rather than
        // asserted at once.
        BackgroundJobs.waitFor("the spam setting", () ->
                preferences.getAccount(account.getUuid()).getSpamSettingMode() == SpamSetting.SpamMode.OFF);

        // Runs with a null argument. Its stored results are asserted right after it returns, with
        // no wait.
        new DoAdditionalServiceCommand(null).doCommand();

        assertEquals("Anna Adams", preferences.getAccount(account.getUuid()).getName());
        // Reads the quota back from the account's stored preferences under its UUID.
        MailAccountQuota quota = new MailAccountQuota(account.getUuid(), preferences.getPreferences());
        // 20L << 20 is 20 × 1,048,576 = 20,971,520 bytes, and 1L << 30 is 1,073,741,824 bytes.
        assertEquals(20L << 20, quota.getMaxMailSizeBytes());
        assertEquals(1L << 30, quota.getFreeSpace());

        // The settings screen finds its account through the ACCOUNT_UUID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSettingsActivity.class)
                .putExtra("ACCOUNT_UUID", account.getUuid());
        AccountSettingsActivity activity = Robolectric.buildActivity(AccountSettingsActivity.class, intent).setup().get();
        // callChangeListener runs the preference's listener as a user edit would, and returns
        // whether the change was accepted.
        assertTrue(MailTestAccount.fragment(activity, AccountSettingsFragment.class)
                .findPreference("account_settings_name").callChangeListener("Anna A."));

        BackgroundJobs.waitFor("the new name on the server", () -> "Anna A.".equals(box.displayName));
        // The server mailbox and the local account must both end up with the new name. Each is
        // polled separately because the update runs in the background.
        BackgroundJobs.waitFor("the new name on the account", () ->
                "Anna A.".equals(preferences.getAccount(account.getUuid()).getName()));
    }
}
