/*
 * Tests reading encrypted mail in MailViewActivity under Robolectric. setUp starts the server and
 * generates a key set protected by the password pw, then parses its armored secret ring. Each test
 * stores a mail encrypted to that ring's subkey, either inline or as a PGP/MIME attachment.
 * openAsAnna signs in, imports the same ring into the account's KeyManager, turns PGP on and
 * builds the activity from the mail list's intent extras. enterPassword answers the password
 * dialog, which is found by tag among the MailViewFragment's child fragments, and body reads the
 * WebView data to compare with the plain text.
 */
package com.meltarix.portal.ui.maildetails.pgp;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Reading an encrypted mail: the mail view downloads the PGP body (inline PGP) or encrypted part (PGP/MIME),
 * asks for the private key's password (again, saying so, after a wrong one) and shows the decrypted text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class EncryptedMailReadTest {

    private static final String SECRET = "Meet at the old mill";

    private MailServer server;
    /**
     * The generated key set serves both to encrypt the test mails and as the account's own key, so
     * the app can decrypt with it.
     */
    private TestKeys anna;
    /**
     * Parsed once per test, the ring supplies the public keys and secret key that encrypt uses.
     */
    private PGPSecretKeyRing ring;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
        anna = TestKeys.generate("Anna <anna@web.de>", "pw");
        // getDecoderStream removes the ASCII armor before the ring is parsed with JCA fingerprint
        // calculation.
        ring = new PGPSecretKeyRing(
                PGPUtil.getDecoderStream(new ByteArrayInputStream(anna.armoredSecretRing)), new JcaKeyFingerprintCalculator());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void encryptedMailShowsDecryptedTextAfterPassword() throws Exception {
        // The mail's body is the armored message itself, and pgpType marks it on the server as
        // inline PGP.
        server.addMail(USER, "INBOX", "Anna <anna@web.de>", "Plan", encrypt(SECRET)).pgpType = "pgp/inline";
        MailViewActivity view = openAsAnna("Plan");

        // A wrong password comes first. The second call waits for a prompt showing the
        // invalid-password line before it types the right one.
        enterPassword(view, "not-the-password", false);
        enterPassword(view, "pw", true);

        waitFor("the decrypted text", () -> body(view.getWindow().getDecorView()).contains(SECRET));
        // No armor header in the view shows that the armored text was replaced by its plain text,
        // not shown beside it.
        assertFalse(body(view.getWindow().getDecorView()).contains("BEGIN PGP MESSAGE"));
    }

    /** PGP/MIME: the encrypted MIME entity is the mail's octet-stream attachment, fetched when decrypting. */
    @Test
    public void pgpMimeMailShowsDecryptedPart() throws Exception {
        MailServer.Mail mail = server.addMail(USER, "INBOX", "Anna <anna@web.de>", "Plan B", "OpenPGP/MIME encrypted");
        mail.pgpType = "pgp/mime";
        // In the PGP/MIME layout, a control part with a version line comes first, then the
        // encrypted entity.
        mail.attachments.add(new MailServer.Attachment("", "application/pgp-encrypted", "Version: 1".getBytes(StandardCharsets.US_ASCII)));
        // The encrypted text carries a MIME header and a blank line, so the decrypted entity is
        // itself a text/plain part.
        mail.attachments.add(new MailServer.Attachment("encrypted.asc", "application/octet-stream",
                encrypt("Content-Type: text/plain; charset=utf-8\r\n\r\n" + SECRET).getBytes(StandardCharsets.US_ASCII)));
        MailViewActivity view = openAsAnna("Plan B");

        // false, because the first prompt shows no invalid-password line.
        enterPassword(view, "pw", false);

        waitFor("the decrypted part", () -> body(view.getWindow().getDecorView()).contains(SECRET));
    }

    private String encrypt(String text) throws Exception {
        // The iterator's order is relied on: the master key comes first and the encryption subkey
        // second.
        Iterator<PGPPublicKey> publicKeys = ring.getPublicKeys();
        publicKeys.next(); // the master key signs; the subkey after it encrypts
        ByteArrayOutputStream armored = new ByteArrayOutputStream();
        // The text is encrypted to the subkey alone, and the ring's secret key with pw is passed
        // in for signing. The output is written armored.
        new CryptoManager().encrypt(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), armored,
                Collections.singleton(publicKeys.next()), ring.getSecretKey(), "pw".toCharArray());
        // Armored output is plain ASCII, so decoding it as US-ASCII keeps every byte.
        return armored.toString("US-ASCII");
    }

    /** Signs in with Anna's key set up and opens the mail as the mail list does. */
    private MailViewActivity openAsAnna(String subject) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Account account = MailTestAccount.signIn(USER, 1);
        // what the PGP setup leaves behind (PGPSetupActivityTest): the own key stored, PGP on
        KeyManager.fromAccountId(account.getId()).importKeyRing(context,
                PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(anna.armoredSecretRing)).getKeyRings().get(0));
        // The key import and the PGP flag are both in place before the activity is built, so the
        // view opens on an account set up for decryption.
        ComponentProvider.getApplicationComponent().getAccountProviderClient().setAccountPGPEnabled(account.getId(), true);

        // the intent the mail list opens a mail with (Interactions)
        Intent open = new Intent(context, MailViewActivity.class)
                .putExtra(MailViewActivity.PAGER_SELECTION_FOLDER_ID_KEY,
                        MailTestAccount.folderId(account, FolderTypes.FOLDER_TYPE_INBOX))
                .putExtra(MailViewActivity.CLICKED_ACCOUNT_ID_KEY, account.getId())
                .putExtra(MailViewActivity.CLICKED_MAIL_ID_KEY,
                        MailTestAccount.mail(account, FolderTypes.FOLDER_TYPE_INBOX, subject).getId())
                .putStringArrayListExtra(MailViewActivity.FILTER_KEY, new ArrayList<>());
        return Robolectric.buildActivity(MailViewActivity.class, open).setup().visible().get();
    }

    private static void enterPassword(MailViewActivity view, String password, boolean sayingWrong) throws Exception {
        // The wait only accepts a showing dialog whose invalid-password line matches sayingWrong.
        // The retry is therefore answered only once the prompt says the password was wrong.
        waitFor("the password prompt" + (sayingWrong ? " saying the password was wrong" : ""), () -> {
            // passwordDialog is looked up each time because the fragment or its dialog may not
            // exist yet, and null at either step means keep waiting.
            Dialog dialog = passwordDialog(view) == null ? null : passwordDialog(view).getDialog();
            return dialog != null && dialog.isShowing()
                    && (dialog.findViewById(R.id.txt_password_invalid).getVisibility() == View.VISIBLE) == sayingWrong;
        });
        AlertDialog dialog = (AlertDialog) passwordDialog(view).getDialog();
        ((EditText) dialog.findViewById(R.id.edt_password)).setText(password);
        // The positive button submits the typed password.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static DialogFragment passwordDialog(MailViewActivity view) {
        MailViewFragment page = MailTestAccount.fragment(view, MailViewFragment.class);
        // Returns null until the MailViewFragment exists, so callers can poll it.
        return page == null ? null
                : (DialogFragment) page.getChildFragmentManager().findFragmentByTag("EnterPasswordDialogFragment");
    }

    /**
     * Unlike the helper in MailViewActivityTest, only data passed to loadDataWithBaseURL counts
     * here. A WebView without such data adds the empty string.
     */
    private static String body(View view) {
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            return data != null ? data.data : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(body(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
