/*
 * Robolectric tests of the PGP compose path against a mail server started per test. setUp clears
 * EventBus's static default instance, starts the server, adds the recipient's mailbox and
 * publishes a generated public key for that address. signInWithPgp prepares the sender by storing
 * a private key on the server, signing in, fetching identities, importing the secret ring locally
 * and turning PGP on. Each test then switches the compose screen to its encrypted variant. One
 * test sends through the key import dialog and inspects the delivered mail; the other checks that
 * the typed recipients survive the switch.
 */
package com.meltarix.portal.ui.compose;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;

/**
 * Encrypt and send: on an account set up for PGP, the compose screen's PGP switch turns to the
 * encrypted compose; sending looks up the recipient's key in the public directory (mail server
 * stand-in), imports it once confirmed, encrypts and sends; the mail reaches the recipient
 * encrypted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class EncryptedMailSendTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        // the event bus is static: a test before whose main-thread delivery was still queued when the test ended (the
        // looper's queue is cleared then) leaves it waiting for that delivery, and the send's "validation finished",
        // posted from a thread, would never arrive: this test starts on a new one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        server = MailTestAccount.startServer();
        server.addMailbox("bob@web.de", MailTestAccount.PASSWORD);
        // Publishes the key under the recipient's address so that the send's directory lookup
        // finds it; its passphrase plays no further part in the tests.
        server.publicKeys.put("bob@web.de", TestKeys.generate("Bob <bob@web.de>", "bob-pw").armoredPublicRing);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void encryptedMailReachesTheRecipientEncrypted() throws Exception {
        Account account = signInWithPgp();
        Context context = RuntimeEnvironment.getApplication();

        Intent intent = new MailComposeStarter().createComposeIntent(context, account.getId());
        // The starter yields the plain compose screen, and the PGP switch later replaces its
        // fragment under the same TAG, which is why the lookup below uses that tag again.
        MailComposeActivity activity = Robolectric.buildActivity(MailComposeActivity.class, intent).setup().get();
        ((MailComposeFragment) activity.getSupportFragmentManager().findFragmentByTag(MailComposeFragment.TAG)).onPGPSwitchClicked();
        // Runs the queued fragment transaction; without it the lookup below would still return the
        // plain fragment and the cast would fail.
        ShadowLooper.idleMainLooper();
        EncryptedMailComposeFragment encrypted = (EncryptedMailComposeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MailComposeFragment.TAG);
        ((EditText) activity.findViewById(R.id.compose_to)).setText("bob@web.de, ");
        ((EditText) activity.findViewById(R.id.txtComposeSubjectAndMessage)).setText("Plan");
        ((EditText) activity.findViewById(R.id.body)).setText("Meet at the old mill");
        // The private key was generated with the passphrase "pw" in signInWithPgp, so this value
        // must match that one for encryption to unlock the sender's key.
        activity.setPrivateKeyPassword("pw");
        encrypted.sendMessage();

        // The import dialog appears only after the lookup has found the recipient's key on the
        // server, so the test polls for it by tag.
        waitFor("the key import dialog", () -> encrypted.getFragmentManager().findFragmentByTag("PublicKeysImportDialogFragment") != null);
        DialogFragment importDialog = (DialogFragment) encrypted.getFragmentManager().findFragmentByTag("PublicKeysImportDialogFragment");
        // Lets the dialog show; before it is shown, getButton returns null.
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) importDialog.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        waitFor("the mail at bob", () -> !server.mailbox("bob@web.de").mailsIn("INBOX").isEmpty());
        // Confirms that the positive button imported the looked-up key into this account's
        // keyring, not just that the mail left.
        assertTrue(PGPProviderClient.isPublicKeyInKeyring(context, "bob@web.de", account.getId()));
        MailServer.Mail delivered = server.mailbox("bob@web.de").mailsIn("INBOX").get(0);
        // The armored block may land in the HTML part, the text part or an attachment, so all of
        // them are joined into one string before checking.
        StringBuilder content = new StringBuilder(delivered.html).append(delivered.text);
        for (MailServer.Attachment attachment : delivered.attachments) {
            content.append(new String(attachment.content, "UTF-8"));
        }
        // The joined content doubles as the failure message, so a failing run prints what actually
        // arrived.
        assertTrue(content.toString(), content.toString().contains("-----BEGIN PGP MESSAGE-----"));
        // The plaintext body must not appear in any part; otherwise the mail went out unencrypted.
        assertFalse(content.toString().contains("old mill"));
    }

    /** Two recipients typed before the PGP switch is turned on stay two recipients in the encrypted compose. */
    @Test
    public void recipientsTypedBeforeTheSwitchStaySeparate() throws Exception {
        Account account = signInWithPgp();
        Context context = RuntimeEnvironment.getApplication();

        MailComposeActivity activity = Robolectric.buildActivity(MailComposeActivity.class,
                new MailComposeStarter().createComposeIntent(context, account.getId())).setup().get();
        ((EditText) activity.findViewById(R.id.compose_to)).setText("bob@web.de, carl@web.de, ");
        ((MailComposeFragment) activity.getSupportFragmentManager().findFragmentByTag(MailComposeFragment.TAG)).onPGPSwitchClicked();
        // Commits the fragment swap triggered by the switch before the screen is inspected.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MailComposeFragment.TAG) instanceof EncryptedMailComposeFragment);
        String to = ((EditText) activity.findViewById(R.id.compose_to)).getText().toString();
        // Two addresses joined with a comma parse as 2; if the switch had merged them into one
        // token, the count would be 1. The text itself is the failure message.
        assertEquals(to, 2, Address.parseUnEncodedAddresses(to).size());
    }

    /** Signs Anna in with what the PGP setup leaves behind (PGPSetupActivityTest): the own key stored, PGP on. */
    private Account signInWithPgp() throws Exception {
        // The passphrase given here is the one the send test later passes to
        // setPrivateKeyPassword.
        TestKeys anna = TestKeys.generate("Anna <anna@web.de>", "pw");
        // Places the armored secret ring on the server mailbox before sign-in, as the PGP setup
        // leaves it.
        server.mailbox(MailTestAccount.USER).pgpPrivateKey = anna.armoredSecretRing;
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        new FetchServerSideIdentitiesCommand(account).doCommand();
        // The ring collection read from the armored secret key holds the single generated ring, so
        // get(0) is that key, imported for this account.
        KeyManager.fromAccountId(account.getId()).importKeyRing(RuntimeEnvironment.getApplication(),
                PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(anna.armoredSecretRing)).getKeyRings().get(0));
        // PGP is switched on last, once the key is in place, so the account is fully prepared
        // before any compose screen opens.
        ComponentProvider.getApplicationComponent().getAccountProviderClient().setAccountPGPEnabled(account.getId(), true);
        return account;
    }
}
