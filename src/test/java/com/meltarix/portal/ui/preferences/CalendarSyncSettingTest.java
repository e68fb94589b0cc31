/*
 * Runs one scenario with a mail server, a signed-in account and a calendar provider registered in
 * setUp. The test switches calendar sync on through the fragment's change listener. It then
 * inserts one calendar for the account and one for another Android account of the same type.
 * Finally it switches sync off through the confirmation dialog. insertCalendar writes rows and
 * calendarsOf counts them through the application's content resolver. The sync flag and the row
 * removal are both checked by polling, because neither is finished when the listener call returns.
 */
package com.meltarix.portal.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;
import com.meltarix.portal.ui.preferences.DisableContactSyncRemoveCalendarDialog;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.providers.CalendarProviderStub;

/**
 * Calendar sync in the account settings (offered by the remote config): switching it on enables the sync of the
 * calendar authority for the account; switching it off asks first, and confirming the removal switches the sync off
 * and wipes the account's calendars from the device, leaving other accounts' calendars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class CalendarSyncSettingTest {

    private MailServer server;
    private Account anna;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        anna = BackgroundJobs.signIn("anna@web.de", "secret");
        // CalendarSyncSettingTest registers CalendarProviderStub under its authority before the
        // test touches any calendar rows.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void calendarSyncIsSwitchedOnAndOffWithTheAccountsCalendarsRemoved() throws Exception {
        // Both are set before the activity is built, so the fragment is created with calendar sync
        // offered and permitted.
        BackgroundJobs.enableFeatures("{\"calDav\":{\"enabled\":true}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        android.accounts.Account androidAccount = anna.getAndroidAccount(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSettingsActivity.class)
                .putExtra("ACCOUNT_UUID", anna.getUuid());
        AccountSettingsActivity activity = Robolectric.buildActivity(AccountSettingsActivity.class, intent).setup().get();
        AccountSettingsFragment fragment = MailTestAccount.fragment(activity, AccountSettingsFragment.class);
        Preference calendarSync = fragment.findPreference("activate_cal_dav");

        // true means switching on is accepted without a dialog; the sync flag for the calendar
        // authority is set later, so it is polled.
        assertTrue(calendarSync.callChangeListener(true));
        BackgroundJobs.waitFor("calendar sync on", () ->
                ContentResolver.getSyncAutomatically(androidAccount, CalendarContract.AUTHORITY));

        // Calendars are added only once sync is on. One of them belongs to a second account of the
        // same type, so the removal must filter by account name and not by type alone.
        insertCalendar(androidAccount);
        // Same type, different name: only ACCOUNT_NAME tells the two accounts' rows apart.
        android.accounts.Account other = new android.accounts.Account("other@web.de", androidAccount.type);
        insertCalendar(other);
        // false means the listener vetoes the immediate change; sync stays on until the dialog is
        // confirmed.
        assertFalse("switching off asks first", calendarSync.callChangeListener(false));
        // Runs the queued main-thread work, so the dialog fragment has been added and can be found
        // by its tag.
        ShadowLooper.idleMainLooper();
        // The dialog is looked up in the child fragment manager under the dialog class's simple
        // name, then confirmed with its positive button.
        DialogFragment ask = (DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(DisableContactSyncRemoveCalendarDialog.class.getSimpleName());
        ((AlertDialog) ask.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Both conditions must hold in the same poll: sync off for the calendar authority and no
        // calendar rows left for this account.
        BackgroundJobs.waitFor("calendar sync off and the account's calendar removed", () ->
                !ContentResolver.getSyncAutomatically(androidAccount, CalendarContract.AUTHORITY)
                        && calendarsOf(androidAccount) == 0);
        // The other account's single calendar must survive the removal.
        assertEquals(1, calendarsOf(other));
    }

    private static void insertCalendar(android.accounts.Account account) {
        // Adding the caller-is-sync-adapter flag with account name and type is the
        // CalendarContract convention for writing Calendars rows as a sync adapter.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, account.type).build();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Personal");
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    private static int calendarsOf(android.accounts.Account account) {
        // Counts the Calendars rows matching both name and type; try-with-resources closes the
        // cursor even if getCount throws.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{account.name, account.type}, null)) {
            return cursor.getCount();
        }
    }
}
