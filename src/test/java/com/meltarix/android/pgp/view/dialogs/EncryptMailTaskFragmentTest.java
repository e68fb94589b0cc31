/*
 * Drives EncryptMailTaskFragment end to end under Robolectric. setUp generates key rings for Alice
 * and Bob and imports each one's secret ring plus the other's public ring into accounts 1 and 2.
 * It also writes a multipart MIME file to the cache directory. Each test runs the fragment in one
 * of two ways: through its dialog, which reports to HostActivity's listener methods, or by calling
 * encrypt directly. The output is then decrypted with CryptoManager, and the test checks result
 * codes, signature status and the body DecryptedMail would show.
 */
package com.meltarix.android.pgp.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.decrypt.DecryptedMail;
import com.meltarix.android.pgp.model.CryptoResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Encrypt and send: the encryption dialog encrypts a MIME file for the recipient and signs it with
 * the sender's key; the recipient's key decrypts it and verifies the signature.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptMailTaskFragmentTest {

    /**
     * Account ids used as key stores; account 3, used further down, never gets any keys.
     */
    private static final long ALICE_ACCOUNT = 1;
    private static final long BOB_ACCOUNT = 2;

    /**
     * Multipart with a quoted-printable text part and an HTML part carrying a script element. The
     * sanitized-body check therefore covers both which part is chosen and the removal of the
     * script.
     */
    private static final String MIME = "Content-Type: multipart/alternative; boundary=\"b1\"\r\n\r\n"
            + "--b1\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\n"
            + "Gr=C3=BC=C3=9Fe, secret text\r\n"
            + "--b1\r\nContent-Type: text/html; charset=UTF-8\r\n\r\n"
            + "<p>Gr\u00fc\u00dfe, <b>secret</b> text</p><script>alert(1)</script>\r\n"
            + "--b1--\r\n";

    /**
     * Host activity recording which listener callback ran; setUp builds a new one for each test.
     */
    private HostActivity activity;
    /**
     * Temporary MIME file in the app cache directory, read by every encryption.
     */
    private File mimeFile;

    @Before
    public void setUp() throws Exception {
        TestKeys alice = TestKeys.generate("Alice <alice@example.org>", "alice-secret");
        TestKeys bob = TestKeys.generate("Bob <bob@example.org>", "bob-secret");
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        KeyManager aliceKeys = KeyManager.fromAccountId(ALICE_ACCOUNT);
        aliceKeys.importStream(activity, new ByteArrayInputStream(alice.armoredSecretRing), false);
        // Alice's account holds Bob's public key, so Bob can be named as a recipient.
        aliceKeys.importStream(activity, new ByteArrayInputStream(bob.armoredPublicRing), false);
        KeyManager bobKeys = KeyManager.fromAccountId(BOB_ACCOUNT);
        bobKeys.importStream(activity, new ByteArrayInputStream(bob.armoredSecretRing), false);
        // Bob's account holds Alice's public key, which decryption needs to verify her signature.
        bobKeys.importStream(activity, new ByteArrayInputStream(alice.armoredPublicRing), false);
        mimeFile = File.createTempFile("mail", ".eml", activity.getCacheDir());
        Files.write(mimeFile.toPath(), MIME.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void encryptedMailDecryptsForRecipientWithVerifiedSignature() throws Exception {
        // Alice's own key password, so signing is expected to succeed.
        encryptThroughDialog("alice-secret");

        assertNull(activity.errorCode);
        assertNotNull(activity.encryptedUri);
        // The URI's path points to a local file holding the encrypted output.
        byte[] encrypted = Files.readAllBytes(new File(activity.encryptedUri.getPath()).toPath());
        String armored = new String(encrypted, StandardCharsets.US_ASCII);
        assertEquals(true, armored.startsWith("-----BEGIN PGP MESSAGE-----"));

        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Decrypted with Bob's account and password; plain receives the recovered bytes.
        CryptoResult result = new CryptoManager().decrypt(activity, new ByteArrayInputStream(encrypted), plain,
                KeyManager.fromAccountId(BOB_ACCOUNT), "bob-secret".toCharArray());
        assertEquals(CryptoResult.RESULT_OK, result.getResultCode());
        assertEquals(CryptoResult.SIGNATURE_VERIFIED, result.getSignatureStatus());
        // Decryption must give back exactly the MIME text that was written to the file.
        assertEquals(MIME, new String(plain.toByteArray(), StandardCharsets.UTF_8));
        // the mail screen shows the HTML part, without anything that runs
        assertEquals("<p>Gr\u00fc\u00dfe, <b>secret</b> text</p>", DecryptedMail.sanitizedBody(plain.toByteArray()));

        // the sender's own key is among the recipients, so the sent copy stays readable
        CryptoResult own = new CryptoManager().decrypt(activity, new FileInputStream(activity.encryptedUri.getPath()),
                new ByteArrayOutputStream(), KeyManager.fromAccountId(ALICE_ACCOUNT), "alice-secret".toCharArray());
        assertEquals(CryptoResult.RESULT_OK, own.getResultCode());
    }

    @Test
    public void wrongSenderPasswordReportsCode8() throws Exception {
        // "wrong" is not Alice's key password, so the dialog is expected to report an error
        // instead of a URI.
        encryptThroughDialog("wrong");

        // The listener must receive error code 8, and no encrypted URI may be reported.
        assertEquals(Integer.valueOf(8), activity.errorCode);
        assertNull(activity.encryptedUri);
    }

    @Test
    public void decryptionWithWrongPasswordOrWithoutKeyFails() throws Exception {
        EncryptMailTaskFragment fragment = new EncryptMailTaskFragment();
        // The fragment is added without its dialog, and commitNow attaches it at once so encrypt
        // can be called directly.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // The result of encrypt carries the URI of the encrypted file, read here through
        // getResult.
        Uri uri = fragment.encrypt(ALICE_ACCOUNT, Collections.singletonList("bob@example.org"), "alice@example.org",
                mimeFile.getPath(), "alice-secret").getResult();
        byte[] encrypted = Files.readAllBytes(new File(uri.getPath()).toPath());

        CryptoResult wrongPassword = new CryptoManager().decrypt(activity, new ByteArrayInputStream(encrypted),
                new ByteArrayOutputStream(), KeyManager.fromAccountId(BOB_ACCOUNT), "nope".toCharArray());
        // Bob's key with the wrong password must give RESULT_WRONG_PASSWORD.
        assertEquals(CryptoResult.RESULT_WRONG_PASSWORD, wrongPassword.getResultCode());

        CryptoResult noKey = new CryptoManager().decrypt(activity, new ByteArrayInputStream(encrypted),
                new ByteArrayOutputStream(), KeyManager.fromAccountId(3), "bob-secret".toCharArray());
        // Account 3 has no keys imported, so decryption must report RESULT_NO_PRIVATE_KEY.
        assertEquals(CryptoResult.RESULT_NO_PRIVATE_KEY, noKey.getResultCode());
    }

    private void encryptThroughDialog(String password) throws InterruptedException {
        // Sender, recipient and file are the same on every dialog run; only the password changes.
        EncryptMailTaskData data = new EncryptMailTaskData(password, ALICE_ACCOUNT,
                Collections.singletonList("bob@example.org"), "alice@example.org", mimeFile.getPath());
        EncryptMailTaskFragment.newInstance(data).show(activity.getSupportFragmentManager(), EncryptMailTaskFragment.TAG);
        // Polls for up to 60 seconds. Each round idles the main looper so posted work runs, then
        // sleeps 20 ms so other threads can progress, until a callback sets done.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!activity.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted after done was set, such as the dialog's removal,
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, activity.done);
        // Once finished, the dialog fragment must be gone from the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(EncryptMailTaskFragment.TAG));
    }

    /**
     * Activity that hosts the dialog and implements its listener. Each callback records its
     * outcome and sets done, which ends the wait loop.
     */
    public static class HostActivity extends FragmentActivity implements EncryptMailTaskFragment.OnEncryptionTaskListener {
        Uri encryptedUri;
        Integer errorCode;
        boolean done;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate, so it is in place when the fragment's
            // dialog inflates.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onEncryptionError(int encryptionErrorCode) {
            errorCode = encryptionErrorCode;
            done = true;
        }

        @Override
        public void onMailEncrypted(Uri uriToEncryptedAttachment) {
            encryptedUri = uriToEncryptedAttachment;
            done = true;
        }

        @Override
        public void requestPrivateKeyPasswordForEncryption(boolean requestFeedback) {
            // A password request also ends the wait, leaving both encryptedUri and errorCode null.
            done = true;
        }
    }
}
