/*
 * Signs in two accounts against the test mail server, each with one inbox mail. It then deletes
 * the second account by calling the confirmation callback of its settings screen and counts folder
 * and mail rows per account in the mail provider, before and after. All counts go through one
 * helper that filters on account_id, so rows left behind by the deleted account would show up as a
 * non-zero count.
 */
package com.meltarix.portal.account;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.stubs.mailserver.MailServer;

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
 * Deleting an account from its settings screen empties the mail store of its folders and mails; the other account's
 * stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class AccountDeletionStoreTest {

    private MailServer server;
    private ActivityController<AccountSettingsActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        // Each mailbox gets exactly one inbox mail, which is the mail count the surviving account
        // must still show at the end.
        server.addMailbox("anna@web.de", "secret");
        server.addMailbox("ben@web.de", "secret");
        server.addMail("anna@web.de", "INBOX", "bob@example.org", "Lunch on Friday?", "The usual place at noon?");
        server.addMail("ben@web.de", "INBOX", "shop@example.com", "Your parcel", "It arrives tomorrow.");
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // The activity lifecycle is ended only when the test built the screen.
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void deletedAccountsFoldersAndMailsLeaveTheStore() throws Exception {
        Account anna = BackgroundJobs.signIn("anna@web.de", "secret", 1);
        Account ben = BackgroundJobs.signIn("ben@web.de", "secret", 1);
        // The first account's folder count is recorded rather than fixed, because the number of
        // folders depends on what sign-in creates. It is compared again after the deletion.
        int annasFolders = count(MailProvider.getFolderUri(RuntimeEnvironment.getApplication()), anna);
        assertTrue(count(MailProvider.getFolderUri(RuntimeEnvironment.getApplication()), ben) > 0);

        // The intent carries the account's UUID under "ACCOUNT_UUID", so the screen opens for the
        // account that is to be deleted.
        screen = Robolectric.buildActivity(AccountSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSettingsActivity.class)
                        .putExtra("ACCOUNT_UUID", ben.getUuid())).setup();
        // Calls the confirmation handler directly instead of going through a dialog.
        screen.get().onAccountDeletionConfirmed(ben.getUuid());
        // The test takes the settings screen finishing as the sign that the deletion is done, and
        // only then counts rows.
        waitFor("the settings to close", () -> screen.get().isFinishing());

        assertEquals(0, count(MailProvider.getFolderUri(RuntimeEnvironment.getApplication()), ben));
        assertEquals(0, count(MailProvider.getMailUri(RuntimeEnvironment.getApplication()), ben));
        assertEquals(annasFolders, count(MailProvider.getFolderUri(RuntimeEnvironment.getApplication()), anna));
        assertEquals(1, count(MailProvider.getMailUri(RuntimeEnvironment.getApplication()), anna));
    }

    /**
     * Counts the rows at the URI whose account_id equals the account's numeric id. A null
     * projection is enough because only the row count is read, and an account with no rows gives
     * 0.
     */
    private static int count(Uri uri, Account account) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
                "account_id = ?", new String[]{String.valueOf(account.getId())}, null)) {
            return cursor.getCount();
        }
    }
}
