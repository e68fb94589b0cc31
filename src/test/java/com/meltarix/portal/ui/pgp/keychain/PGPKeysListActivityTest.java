/*
 * Robolectric tests for PGPKeysListActivity that drive it the way a user would. setUp starts a
 * fresh mail test server, seeds it with a generated public key for one address, signs in and opens
 * the activity for that account. Each test opens the key search from the toolbar menu, types an
 * address into the search dialog and confirms with the positive button. It then checks the keyring
 * through PGPProviderClient, the list's adapter or the latest toast. The main looper is idled
 * between steps so that queued UI work runs before the next lookup.
 */
package com.meltarix.portal.ui.pgp.keychain;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.db.PGPProviderClient;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The key list as the account settings open it: a public key searched in the public directory
 * (mail server stand-in) is offered for import, and once confirmed it is in the keyring and the
 * list; an address the directory does not know is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class PGPKeysListActivityTest {

    private MailServer server;
    private Account account;
    private ActivityController<PGPKeysListActivity> controller;
    private PGPKeysListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        server.publicKeys.put("bob@web.de", TestKeys.generate("Bob <bob@web.de>", "bob-pw").armoredPublicRing);
        account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        Intent intent = new Intent().putExtra(PGPKeysListActivity.ACCOUNTID_KEY, account.getId());
        // setup() takes the activity through create, start and resume, so the toolbar and its menu
        // exist before any test touches them.
        controller = Robolectric.buildActivity(PGPKeysListActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Each setUp starts its own server, so each one must be stopped here.
        server.stop();
    }

    @Test
    public void keyFoundInDirectoryIsImportedIntoTheList() {
        search("bob@web.de");
        // The import dialog is looked up by its tag only after waitFor reports it present;
        // clicking it before it exists would find no fragment.
        waitFor("the import dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("PublicKeyImportDialogFragment") != null);
        positive((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PublicKeyImportDialogFragment"));

        // Reads the keyring through the provider, independent of what the list shows.
        assertTrue(PGPProviderClient.isPublicKeyInKeyring(activity, "bob@web.de", account.getId()));
        RecyclerView list = activity.findViewById(R.id.keyring_list);
        // A count of exactly 1 assumes the account's keyring held no key before this import.
        waitFor("the key in the list", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void unknownAddressIsReported() {
        search("nobody@web.de");
        // Waits for any toast at all; its text is checked only afterwards.
        waitFor("the search to end", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No public key in the directory for nobody@web.de", ShadowToast.getTextOfLatestToast());
        // A failed search must leave the keyring without a key for that address.
        assertFalse(PGPProviderClient.isPublicKeyInKeyring(activity, "nobody@web.de", account.getId()));
    }

    @Test
    public void searchDialogRecreatedWithTheScreenFindsTheKey() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A true result means the menu item was handled, which opens the search dialog.
        assertTrue(activity.getToolbar().getMenu().performIdentifierAction(R.id.debug_search_key, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() replaces the activity instance, so the field must point at the new one.
        // Finding the dialog in the new fragment manager shows that it was restored with the
        // screen.
        activity = controller.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment searchDialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PublicKeySearchDialogFragment.TAG);
        ((EditText) searchDialog.getDialog().findViewById(R.id.key_search_edittext)).setText("bob@web.de");
        positive(searchDialog);

        waitFor("the import dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("PublicKeyImportDialogFragment") != null);
    }

    /** The key search is reached through the screen's toolbar, which shows with its up arrow. */
    private void search(String address) {
        // Idling first lets pending layout and menu work finish before the toolbar is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Toolbar bar = activity.getToolbar();
        assertTrue(bar.isShown());
        // A non-null navigation icon is how the up arrow is checked.
        assertNotNull(bar.getNavigationIcon());
        assertTrue(bar.getMenu().performIdentifierAction(R.id.debug_search_key, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment searchDialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PublicKeySearchDialogFragment.TAG);
        ((EditText) searchDialog.getDialog().findViewById(R.id.key_search_edittext)).setText(address);
        positive(searchDialog);
    }

    private static void positive(DialogFragment fragment) {
        // Idling before the lookup lets the dialog finish showing; an AlertDialog creates its
        // buttons only then, so getButton could otherwise return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = fragment.getDialog();
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling after the click runs whatever the button's handler posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
