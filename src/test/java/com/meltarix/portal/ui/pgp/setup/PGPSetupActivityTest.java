/*
 * Each test starts the local mail server and may give the user's mailbox a generated private key
 * and the code that releases it. It then signs in, runs the additional service command so the
 * account's identities are known, and opens PGPSetupActivity through open. The typed-code and
 * scanned-code tests drive the enter-code fragment until the finished fragment appears, then check
 * the stored key. The third leaves the mailbox without a key and checks that the info fragment
 * stays and no code entry is offered. Fragments are found by tag in the activity's platform
 * FragmentManager.
 */
package com.meltarix.portal.ui.pgp.setup;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.pgp.barcode.PGPBarcodeScannerActivity;
import com.meltarix.portal.ui.pgp.maskededittext.MaskedEditText;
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
 * PGP setup on the phone, as the account settings start it: the identities the main screen
 * fetches say whether the account's address has PGP on the server; the setup screen then takes
 * the code, fetches the private key from the key safe (mail server stand-in) and stores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class PGPSetupActivityTest {

    /**
     * The mailbox code is the two parts joined, 15 plus 11 characters, 26 in all. The typed-code
     * test puts them in two separate fields and the scan returns them in one string.
     */
    private static final String CODE_1 = "ABCDE12345FGHIJ";
    private static final String CODE_2 = "KLMNO678901";

    private MailServer server;
    private MailServer.Mailbox box;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        box = server.mailbox(MailTestAccount.USER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void codeFetchesPrivateKeyFromKeySafeAndEnablesPgp() throws Exception {
        box.pgpPrivateKey = TestKeys.generate("Anna <anna@web.de>", "pw").armoredSecretRing;
        box.pgpCode = CODE_1 + CODE_2;
        Account account = signIn();
        AccountProviderClient accounts = ComponentProvider.getApplicationComponent().getAccountProviderClient();
        // Checked before the screen opens: the identities fetched in signIn must already mark
        // setup as possible for this account.
        assertTrue(accounts.isPGPSetupPossible(account.getId()));

        PGPSetupActivity activity = open(account).get();
        android.app.Fragment enterCode = activity.getFragmentManager().findFragmentByTag("PGPEnterCodeFragment");
        assertNotNull(enterCode);
        // The first button brings up the code inputs. The code is then split over the two masked
        // fields and submitted with the enable button.
        enterCode.getView().findViewById(R.id.btn_pgp_enable_input).performClick();
        ((MaskedEditText) enterCode.getView().findViewById(R.id.pgp_txt_recovery_code)).setText(CODE_1);
        ((MaskedEditText) enterCode.getView().findViewById(R.id.pgp_txt_recovery_code2)).setText(CODE_2);
        enterCode.getView().findViewById(R.id.btn_pgp_enable_encryption).performClick();

        // The finished fragment marks that fetching and storing the key have ended; only then are
        // the keyring and the two account flags checked.
        waitFor("the finished step", () -> activity.getFragmentManager().findFragmentByTag("PGPSetupFinishedFragment") != null);
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(KeyManager.fromAccountId(account.getId()).hasPrivateKey(context));
        assertTrue(accounts.isAccountPGPEnabled(account.getId()));
        assertTrue(accounts.isPGPKeySyncEnabled(account.getId()));
    }

    @Test
    public void scannedQrCodeFetchesThePrivateKeyAsTheTypedCodeDoes() throws Exception {
        box.pgpPrivateKey = TestKeys.generate("Anna <anna@web.de>", "pw").armoredSecretRing;
        box.pgpCode = CODE_1 + CODE_2;
        Account account = signIn();
        // Granted before the click, so the scan button has the camera permission the scanner
        // needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PGPSetupActivity activity = open(account).get();
        activity.getFragmentManager().findFragmentByTag("PGPEnterCodeFragment").getView()
                .findViewById(R.id.btn_pgp_scan_qr_code).performClick();
        // Robolectric records the startActivityForResult call instead of launching the scanner, so
        // the test reads the intent and answers it itself with receiveResult.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PGPBarcodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        // the scanner hands back the code it read (zero-width spaces and blanks around it are dropped)
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("Barcode", CODE_1 + "\u200B" + CODE_2 + "\n"));

        waitFor("the finished step", () -> activity.getFragmentManager().findFragmentByTag("PGPSetupFinishedFragment") != null);
        assertTrue(KeyManager.fromAccountId(account.getId()).hasPrivateKey(activity));
    }

    @Test
    public void addressWithoutPgpShowsSetupNeeded() throws Exception {
        Account account = signIn();

        PGPSetupActivity activity = open(account).get();
        // Waits until the login progress fragment is gone, so the server check for PGP has ended
        // before the shown fragments are asserted.
        waitFor("the login check", () -> activity.getFragmentManager().findFragmentByTag(
                PGPSetupInfoFragment.LoginProgressFragment.TAG) == null);
        assertNotNull(activity.getFragmentManager().findFragmentByTag(PGPSetupInfoFragment.TAG));
        assertNull(activity.getFragmentManager().findFragmentByTag("PGPEnterCodeFragment"));
        assertFalse(KeyManager.fromAccountId(account.getId()).hasPrivateKey(activity));
    }

    /** Signs in and runs the additional service calls the main screen runs at its start (identities among them). */
    private static Account signIn() throws Exception {
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        // The command runs inline on the test thread; the later setup-possible check relies on its
        // identities having been stored by the time it returns.
        new DoAdditionalServiceCommand(null).doCommand();
        return account;
    }

    private static ActivityController<PGPSetupActivity> open(Account account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PGPSetupActivity.class)
                .putExtra(PGPSetupActivity.ACCOUNTID_KEY, account.getId());
        // setup() takes the activity through create, start and resume, so its first fragment is
        // attached when the caller looks it up.
        return Robolectric.buildActivity(PGPSetupActivity.class, intent).setup();
    }
}
