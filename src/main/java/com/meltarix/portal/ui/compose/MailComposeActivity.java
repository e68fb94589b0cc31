/*
 * Hosts the compose fragment and keeps the account it writes from. After recreation the saved
 * account is restored first, and only then does the activity fall back to the intent. Results that
 * arrive at the activity are forwarded to the fragment, which is found by its tag. These come from
 * the cloud file picker, the password dialog, the PGP tasks, and the key import and recipient
 * removal dialogs. Encryption callbacks go only to an EncryptedMailComposeFragment, while
 * decryption callbacks go to any compose fragment. The session's private key password is handled
 * by a delegate that is rebuilt whenever the account changes.
 */
package com.meltarix.portal.ui.compose;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeysImportDialogFragment;
import com.meltarix.android.pgp.view.dialogs.RemoveRecipientDialogFragment;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.SmartDriveActivity;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;
import meltarix.portal.ColoredSnackbar;

/**
 * The classic compose screen: hosts the {@link MailComposeFragment} (or the {@link EncryptedMailComposeFragment} it
 * switches to) for a new mail, a reply, reply all, forward, a draft, a share from another app, a feedback mail or a
 * shared public key. The account comes from the intent ("account" uuid, "account_id", or the account of "mail_id"),
 * else the last used or default account. It holds the PGP private key password of the session and hands the PGP
 * dialogs' results to the fragment.
 */
public class MailComposeActivity extends BaseActivity implements MailComposeFragment.MessageComposeFragmentInterface,
        PrivateKeyPasswordHandler, EncryptMailTaskFragment.OnEncryptionTaskListener, DecryptMailTaskFragment.Listener,
        RemoveRecipientDialogFragment.Listener, PublicKeyImportDialogFragment.Listener, PublicKeysImportDialogFragment.Listener {

    /**
     * These are intent extras read by resolveAccount, tried in this order: the uuid, the numeric
     * id, then the account of the mail with the given id.
     */
    static final String EXTRA_ACCOUNT_UUID = "account";
    static final String EXTRA_ACCOUNT_ID = "account_id";
    static final String EXTRA_MAIL_ID = "mail_id";
    /**
     * Only the uuid survives recreation; the account object is looked up again from it.
     */
    private static final String STATE_ACCOUNT_UUID = "state_account_uuid";
    private static final String SCREEN_NAME = "mail_compose";

    @Inject
    Tracker trackerHelper;

    @Inject
    Preferences preferences;

    @Inject
    DeleteDraftDialogPreferences deleteDraftDialogPreferences;

    /**
     * Null before onCreate resolves it. It stays null only when onCreate finds no account and
     * finishes the activity.
     */
    private Account account;
    /**
     * Created lazily by getPasswordDelegate and tied to a single account id.
     */
    private PrivateKeyPasswordDelegate passwordDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.mail_compose_activity);

        // A saved uuid wins over the intent. That way an account switched on this screen through
        // setAccount is kept after rotation instead of reverting to the intent's account.
        String uuid = savedInstanceState != null ? savedInstanceState.getString(STATE_ACCOUNT_UUID) : null;
        account = uuid != null ? preferences.getAccount(uuid) : null;
        // This also covers a saved uuid whose account no longer exists.
        if (account == null) {
            account = resolveAccount(getIntent());
        }
        if (account == null) {
            // Nothing to write from without an account.
            finish();
            return;
        }
        // Remembered so that a later compose with no account extras starts from this account,
        // through resolveAccount's last-used step.
        preferences.setLastUsedAccountId(account.getId());
        // On recreation the fragment manager restores the existing fragment, so adding one here
        // would stack a second compose fragment under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MailComposeFragment(), MailComposeFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without an account, so the next onCreate resolves the account from the
        // intent again.
        if (account != null) {
            outState.putString(STATE_ACCOUNT_UUID, account.getUuid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cloud picker is started from the activity, so its pick comes here and goes on to the fragment.
        MailComposeFragment fragment = getComposeFragment();
        // Only a successful pick that carries data is forwarded. A cancelled picker, or a missing
        // fragment, drops the result, and the size falls back to 0 when its extra is absent.
        if (requestCode == SmartDriveActivityHelper.REQUEST_CODE_SELECT_FILE && resultCode == RESULT_OK && data != null
                && fragment != null) {
            fragment.addSmartDriveAttachment(data.getStringExtra(SmartDriveActivity.KEY_RESULT_NAME),
                    data.getStringExtra(SmartDriveActivity.KEY_RESULT_RESOURCE_KEY),
                    data.getLongExtra(SmartDriveActivity.KEY_RESULT_FILE_SIZE, 0));
        }
    }

    /**
     * Tries each source in turn and stops at the first account found. The order is the uuid extra,
     * the account_id extra, the account of the mail_id mail, the last used account, then the
     * default account. For example, an intent with an unknown uuid and account_id 3 resolves to
     * account 3 if that account exists. onCreate treats a null result as having no account.
     */
    Account resolveAccount(Intent intent) {
        Account resolved = null;
        String uuid = intent.getStringExtra(EXTRA_ACCOUNT_UUID);
        if (uuid != null) {
            resolved = preferences.getAccount(uuid);
        }
        if (resolved == null && intent.hasExtra(EXTRA_ACCOUNT_ID)) {
            resolved = preferences.getAccount(intent.getLongExtra(EXTRA_ACCOUNT_ID, -1));
        }
        if (resolved == null && intent.hasExtra(EXTRA_MAIL_ID)) {
            // The mail is looked up synchronously. A missing mail, or one without an account id,
            // falls through to the last used account.
            Mail mail = ComponentProvider.getApplicationComponent().getMailProviderClient()
                    .getMail(intent.getLongExtra(EXTRA_MAIL_ID, -1));
            if (mail != null && mail.getAccountId() != null) {
                resolved = preferences.getAccount(mail.getAccountId());
            }
        }
        if (resolved == null) {
            // -1 means no account was used yet, so that id is never looked up.
            long lastUsed = preferences.getLastUsedAccountId(-1);
            resolved = lastUsed != -1 ? preferences.getAccount(lastUsed) : null;
        }
        return resolved != null ? resolved : preferences.getDefaultAccount();
    }

    /**
     * Looked up by tag, so this returns the compose fragment whichever subclass it is. It returns
     * null before the fragment is added or after it is removed.
     */
    private MailComposeFragment getComposeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MailComposeFragment.TAG);
        return fragment instanceof MailComposeFragment ? (MailComposeFragment) fragment : null;
    }

    private PrivateKeyPasswordDelegate getPasswordDelegate() {
        // Rebuilt when setAccount has switched to another account, so password calls always reach
        // a delegate for the current account id. For example, switching from account 1 to account
        // 2 replaces the delegate of account 1.
        if (passwordDelegate == null || passwordDelegate.getAccountId() != account.getId()) {
            passwordDelegate = new PrivateKeyPasswordDelegate(this, account.getId());
        }
        return passwordDelegate;
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
        preferences.setLastUsedAccountId(account.getId());
    }

    @Override
    public Account getActivityAccount() {
        return account;
    }

    @Override
    public Intent getActivityIntent() {
        return getIntent();
    }

    @Override
    public long getAccountId() {
        // Falls back to the base activity's id while no account is set.
        return account != null ? account.getId() : super.getAccountId();
    }

    @Override
    public View getViewForSnackbar() {
        View root = findViewById(R.id.fragment_container);
        return root != null ? root : super.getViewForSnackbar();
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    // PGP: the private key password of this session

    @Override
    public String getPrivateKeyPassword() {
        return getPasswordDelegate().getPrivateKeyPassword();
    }

    @Override
    public void setPrivateKeyPassword(String privateKeyPassword) {
        getPasswordDelegate().setPrivateKeyPassword(privateKeyPassword);
    }

    /** The entered password resumes what asked for it: encrypting for sending, or decrypting the quoted mail. */
    @Override
    public void onPrivateKeyPasswordEntered(String password, boolean savePassword, boolean requestFeedback,
                                            int requestCode) {
        // The delegate receives the password first; only then does the fragment's pending work go
        // on with it.
        getPasswordDelegate().onPrivateKeyPasswordEntered(password, savePassword, requestFeedback, requestCode);
        MailComposeFragment fragment = getComposeFragment();
        // An encrypted compose fragment was waiting to encrypt. A plain one was waiting to decrypt
        // its quoted mail, so a decrypt task for its mailId is placed in the PGP container.
        // Replace leaves at most one fragment in that container. commitAllowingStateLoss lets the
        // transaction run even after the state was saved, but it is lost if the activity is then
        // destroyed.
        if (fragment instanceof EncryptedMailComposeFragment) {
            ((EncryptedMailComposeFragment) fragment).onPasswordProvided(password);
        } else if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pgp_container_view, DecryptMailTaskFragment.newInstance(fragment.mailId, password),
                            "DecryptMailTaskFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(boolean requestFeedback) {
        getPasswordDelegate().onNoPrivateKeyPasswordEntered(requestFeedback);
    }

    // PGP task results go to the compose fragment

    @Override
    public void onEncryptionError(int encryptionErrorCode) {
        MailComposeFragment fragment = getComposeFragment();
        // Encryption results concern only the encrypted fragment, so a plain compose fragment
        // never receives them; the next callback follows the same rule.
        if (fragment instanceof EncryptedMailComposeFragment) {
            ((EncryptedMailComposeFragment) fragment).onEncryptionError(encryptionErrorCode);
        }
    }

    @Override
    public void onMailEncrypted(Uri uriToEncryptedAttachment) {
        MailComposeFragment fragment = getComposeFragment();
        if (fragment instanceof EncryptedMailComposeFragment) {
            ((EncryptedMailComposeFragment) fragment).onMailEncrypted(uriToEncryptedAttachment);
        }
    }

    @Override
    public void requestPrivateKeyPasswordForEncryption(boolean requestFeedback) {
        MailComposeFragment fragment = getComposeFragment();
        if (fragment instanceof EncryptedMailComposeFragment) {
            ((EncryptedMailComposeFragment) fragment).requestPrivateKeyPasswordForEncryption(requestFeedback);
        }
    }

    /**
     * Any compose fragment can be asked, because decrypting the quoted mail is not limited to the
     * encrypted one.
     */
    @Override
    public void requestPrivateKeyPasswordForDecryption(boolean pgpOptionCheck) {
        MailComposeFragment fragment = getComposeFragment();
        if (fragment != null) {
            fragment.onAskForPrivateKeyPassword(pgpOptionCheck);
        }
    }

    @Override
    public void onMailDecrypted(long mailId, String content) {
        MailComposeFragment fragment = getComposeFragment();
        if (fragment != null) {
            fragment.onMailDecrypted(mailId, content);
        }
    }

    @Override
    public void onDecryptionError(int errorCode) {
        MailComposeFragment fragment = getComposeFragment();
        if (fragment != null) {
            fragment.onDecryptionError(errorCode);
        }
    }

    @Override
    public void onMailDecryptionStarted() {
        MailComposeFragment fragment = getComposeFragment();
        if (fragment != null) {
            fragment.onMailDecryptionStarted();
        }
    }

    /** Recipients without a public key are dropped from the encrypted mail, then sending goes on. */
    @Override
    public void onRemoveInvalidAddresses(List<String> accounts) {
        MailComposeFragment fragment = getComposeFragment();
        if (fragment != null) {
            fragment.removeInValidAddresses();
        }
    }

    @Override
    public void onRemoveInvalidAddressesCancel() {
        MailComposeFragment fragment = getComposeFragment();
        if (fragment != null) {
            // Cancelling keeps the recipients as they are and only calls updateSendButton(true) on
            // the fragment.
            fragment.updateSendButton(true);
        }
    }

    @Override
    public void showLongSnackBar(int res) {
        // The bar is anchored through getViewForSnackbar, so it sits on the fragment container
        // when the layout has one.
        ColoredSnackbar.make(getViewForSnackbar(), res, Snackbar.LENGTH_LONG).show();
    }

    /** The recipients' keys found in the public directory are to be imported: the encrypted compose goes on sending. */
    @Override
    public void onImportKeyConfirm() {
        // Posted on the default EventBus instead of being called on the fragment. Only subscribers
        // registered at that moment receive it, so the encrypted fragment must be listening.
        EventBus.getDefault().post(new EncryptedMailComposeFragment.PublicDirectoryEvent(
                EncryptedMailComposeFragment.PublicDirectoryEvent.Type.IMPORT_ACCEPTED));
    }

    @Override
    public void onImportKeyCancel() {
        // Uses the same channel as the confirm, with CANCEL as the type.
        EventBus.getDefault().post(new EncryptedMailComposeFragment.PublicDirectoryEvent(
                EncryptedMailComposeFragment.PublicDirectoryEvent.Type.CANCEL));
    }
}
