/*
 * Each test starts a mail server with two mailboxes and signs both in during setUp, first anna and
 * then ben, so anna starts as the default and ben is the account whose settings change. open
 * builds the settings activity through Robolectric's setup, passing the account uuid as an extra.
 * Preferences are driven through callChangeListener, which runs the fragment's listener and
 * returns whether the change is accepted. Results are always read back from the shared
 * Preferences. Some results appear only after the activity pauses, or are finished in the
 * background, hence the pause calls and the waitFor polls.
 */
package com.meltarix.portal.ui.preferences;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.ContactsContract;

import androidx.preference.ListPreference;

import com.meltarix.davsync.syncservice.setup.AccountAuthorityConfigs;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.poll.ReschedulePollJob;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;



/**
 * The account settings screen as Interactions.startAccountSettings opens it, for an account signed in at the server
 * stand-in (Play services missing, so it polls): the poll interval and the signature are stored with the account, the
 * default account is chosen, contact sync (offered by the remote config) is switched on through the davsync
 * authorities, and deleting the account removes it with its Android account. The settings show below the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class AccountSettingsTest {

    private MailServer server;
    private Account anna;
    private Account ben;
    /**
     * Fetched from the application component once both accounts exist; the tests query it again
     * after each screen action, so they see what the screen stored.
     */
    private Preferences preferences;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        server.addMailbox("ben@web.de", "secret");
        // The order of these sign-ins matters: the first one is expected to be the default account
        // before any change.
        anna = BackgroundJobs.signIn("anna@web.de", "secret");
        ben = BackgroundJobs.signIn("ben@web.de", "secret");
        preferences = ComponentProvider.getApplicationComponent().getPreferences();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signatureAndDefaultAccountAreStored() {
        // Precondition: ben is not the default yet, so the check at the end shows a real change.
        assertEquals(anna.getUuid(), preferences.getDefaultAccount().getUuid());
        ActivityController<AccountSettingsActivity> controller = open(ben);
        AccountSettingsFragment fragment = controller.get().fragment;
        AppStart.bar(controller.get(), fragment.getListView());

        // Both listeners must return true, meaning the changes are accepted; their effects are
        // checked in storage only after the activity is torn down.
        assertTrue(fragment.findPreference("account_settings_signature").callChangeListener("Cheers, Ben"));
        assertTrue(fragment.findPreference("account_default").callChangeListener(true));
        // The stored account is read only after the full teardown, so anything the screen saves
        // while leaving is included.
        controller.pause().stop().destroy();

        Account stored = preferences.getAccount(ben.getUuid());
        assertEquals("Cheers, Ben", stored.getSignature());
        assertTrue(stored.useSignature());
        assertEquals(ben.getUuid(), preferences.getDefaultAccount().getUuid());
    }

    @Test
    public void withoutPushTheChosenPollIntervalIsKeptAndThePollRescheduled() {
        ActivityController<AccountSettingsActivity> controller = open(anna);
        AccountSettingsFragment fragment = controller.get().fragment;
        // With push disabled, the check frequency is the setting that governs fetching, and it has
        // to be visible.
        assertFalse(fragment.findPreference("account_rest_push").isEnabled());

        ListPreference frequency = fragment.findPreference("account_check_frequency");
        assertTrue(frequency.isVisible());
        // callChangeListener only asks the listener. setValue then puts the choice into the
        // preference itself, as a real list selection does after an accepted change.
        assertTrue(frequency.callChangeListener("60"));
        frequency.setValue("60");
        // Pausing alone is enough here: the 60-minute interval is expected in storage right after
        // pause.
        controller.pause();

        Account stored = preferences.getAccount(anna.getUuid());
        assertFalse(stored.isUsingPush());
        assertEquals(60, stored.getAutomaticCheckIntervalMinutes());
        BackgroundJobs.scheduled(ReschedulePollJob.TAG);
    }

    @Test
    public void contactSyncIsSwitchedOnForTheAccount() throws Exception {
        // The feature and the contacts permissions are set before open, because the fragment is
        // created during setup.
        BackgroundJobs.enableFeatures("{\"cardDav\":{\"enabled\":true}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        AccountSettingsFragment fragment = open(anna).get().fragment;
        android.accounts.Account androidAccount = anna.getAndroidAccount(RuntimeEnvironment.getApplication());

        // The listener accepts the change at once, but sync for the contacts authority is switched
        // on later, hence the poll.
        assertTrue(fragment.findPreference("create_sync_service").callChangeListener(true));
        waitFor("contact sync on", () -> ContentResolver.getSyncAutomatically(androidAccount, ContactsContract.AUTHORITY));
        // The address stored for the contacts authority on this Android account is compared as a
        // full string, trailing slash included.
        assertEquals("https://carddav.webde.example/", new AccountAuthorityConfigs(
                RuntimeEnvironment.getApplication()).value(androidAccount, ContactsContract.AUTHORITY).uri().toString());
    }

    @Test
    public void deletedAccountLeavesTheAppAndTheAccountManager() throws Exception {
        ActivityController<AccountSettingsActivity> controller = open(ben);
        // Taken while ben still exists, so the AccountManager can be checked for this exact
        // Android account after deletion.
        android.accounts.Account androidAccount = ben.getAndroidAccount(RuntimeEnvironment.getApplication());

        // Calls the callback for a confirmed deletion directly, so no dialog is shown or clicked
        // in this test.
        controller.get().onAccountDeletionConfirmed(ben.getUuid());
        // Deletion completes asynchronously; the activity finishing is the signal to wait for
        // before checking storage.
        waitFor("the settings to close", () -> controller.get().isFinishing());
        assertNull(preferences.getAccount(ben.getUuid()));
        // Two accounts were signed in, so exactly one must remain.
        assertEquals(1, preferences.getAccounts().length);
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        // Every account of the app's type is checked, so the deleted one must be absent even if
        // others remain.
        for (android.accounts.Account left : accountManager.getAccountsByType(
                RuntimeEnvironment.getApplication().getString(R.string.account_type))) {
            assertFalse(left.equals(androidAccount));
        }
    }

    /** The remote config the app downloads at start switches contact sync on (port as cocosLookUpURL names it). */
    private ActivityController<AccountSettingsActivity> open(Account account) {
        // Robolectric's setup runs the activity through create, start and resume, so the fragment
        // exists by the time the tests use it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSettingsActivity.class)
                .putExtra("ACCOUNT_UUID", account.getUuid());
        return Robolectric.buildActivity(AccountSettingsActivity.class, intent).setup();
    }
}
