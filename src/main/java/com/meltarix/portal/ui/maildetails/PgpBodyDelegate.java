/*
 * Drives PGP decryption of one mail body and reports each outcome through five PublishProcessors:
 * loading state, password prompt, decrypted body, signature status and decryption error.
 * startDecrypting picks a password (the entered one, else the stored one), records it with the
 * password handler, launches a DecryptMailCommand through the RxCommandExecutor, and keeps the
 * command and its Disposable so cancelDecryption can stop both. The result callback branches on
 * the crypto result code into body and signature emissions or an error emission, and the first
 * success starts a key sync for the account. PublishProcessor does not replay, so subscribers
 * attached after an emission miss it.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.DecryptionErrorViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.LoadingViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.pgp.DecryptMailCommand;

import de.web.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

public class PgpBodyDelegate {
    private final RxCommandExecutor rxCommandExecutor;
    private final CommandFactory commandFactory;
    /**
     * Set once a decryption is launched and never cleared, so needsDecryption stays false
     * afterwards even if the command is cancelled.
     */
    private Optional<Disposable> decryptCommandDisposableOptional = Optional.empty();
    /**
     * Kept so cancelDecryption can call cancel on the command in addition to disposing its
     * subscription.
     */
    private Optional<DecryptMailCommand> decryptMailCommandOptional = Optional.empty();
    private Context context;
    /**
     * Overwritten on each startDecrypting call and read later by syncPgpKeys when the result
     * arrives.
     */
    private long accountId;
    /**
     * Created lazily on the first startDecrypting call, bound to that call's accountId, and reused
     * by all later calls.
     */
    private PrivateKeyPasswordHandler privateKeyPasswordHandler;
    private PublishProcessor<LoadingViewItem> loadingViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<AskForPasswordViewItem> askForPasswordViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<MailBodyItem> mailBodyViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<PgpSignatureViewItem> pgpSignatureViewItemProcessor = PublishProcessor.create();
    private PublishProcessor<DecryptionErrorViewItem> decryptionErrorViewItemProcessor = PublishProcessor.create();
    /**
     * Set only in the result-code-1 branch; together with the stored disposable it decides
     * needsDecryption.
     */
    private boolean successFullDecryption;
    /**
     * Guards syncPgpKeys so the sync service is started at most once per delegate instance.
     */
    private boolean keysSynced;

    public PgpBodyDelegate(
            RxCommandExecutor rxCommandExecutor,
            CommandFactory commandFactory,
            Context context
    ) {
        this.rxCommandExecutor = rxCommandExecutor;
        this.commandFactory = commandFactory;
        this.context = context;
    }

    public void startDecrypting(
            long smallId,
            long accountId,
            String passwordEntered,
            boolean forceDecryption
    ) {
        this.accountId = accountId;
        if (privateKeyPasswordHandler == null) {
            privateKeyPasswordHandler = new PrivateKeyPasswordDelegate(context, accountId);
        }
        // An explicitly entered password takes precedence; null falls back to whatever the handler
        // has stored, which may also be null.
        String newestPassword
                = passwordEntered != null
                ? passwordEntered
                : privateKeyPasswordHandler.getPrivateKeyPassword();
        // With no password no command is started: loading is cleared and a prompt is requested
        // with flag false, and nothing is stored for cancelDecryption.
        if (newestPassword == null) {
            getLoadingViewItemProcessor().onNext(new LoadingViewItem(false, 0));
            getAskForPasswordViewItemProcessor().onNext(new AskForPasswordViewItem(false));
        } else {
            // Passes the chosen password and forceDecryption to the handler before decrypting,
            // together with the fixed arguments false and -1.
            privateKeyPasswordHandler.onPrivateKeyPasswordEntered(
                    newestPassword,
                    forceDecryption,
                    false,
                    -1
            );
            DecryptMailCommand decryptMailCommand = commandFactory.createDecryptMailCommand(
                    smallId,
                    newestPassword
            );
            decryptMailCommandOptional = Optional.of(decryptMailCommand);
            // The callback captures newestPassword so the same password later drives the key sync;
            // a repeated call replaces the stored command and disposable, and the earlier ones are
            // not cancelled here.
            decryptCommandDisposableOptional = Optional.of(
                    rxCommandExecutor.execute(
                            decryptMailCommand,
                            decryptionResult -> handleDecryptionResult(
                                    newestPassword,
                                    decryptionResult
                            )
                    )
            );
            // Progress is emitted after the command is submitted, so its order relative to the
            // result items depends on when the executor delivers the result.
            getLoadingViewItemProcessor().onNext(
                    new LoadingViewItem(true, R.string.pgp_mail_decryption_progress)
            );
        }
    }

    /**
     * Runs as the executor callback; a null CryptoResult returns without emitting anything, so the
     * loading item last sent stays in effect.
     */
    private void handleDecryptionResult(String password, DecryptMailCommand.DecryptionResult decryptionResult) {
        CryptoResult cryptoResult = decryptionResult.getCryptoResult();
        if (cryptoResult == null) {
            return;
        }

        // Code 1 is the only branch treated as success: it emits the body, then a loading item
        // taken from that body item, then the signature status, then starts the key sync and marks
        // success.
        if (cryptoResult.getResultCode() == 1) {
            String bodyString = decryptionResult.getSanitizedBodyString();
            MailBodyItem mailBodyItem;
            // A body that StringUtils.isEmpty reports as empty yields an empty-text item with 0 as
            // its last argument instead of 2.
            if (StringUtils.isEmpty(bodyString)) {
                mailBodyItem = new MailBodyItem(null, "", 0);
            } else {
                mailBodyItem = new MailBodyItem(null, bodyString, 2);
            }
            getMailBodyViewItemProcessor().onNext(mailBodyItem);
            getLoadingViewItemProcessor().onNext(new LoadingViewItem(mailBodyItem.isLoading(), 0));
            handlePgpSignatureResult(cryptoResult.getSignatureStatus());
            syncPgpKeys(password);
            successFullDecryption = true;
        } else {
            // Any other code clears loading first, then passes the code and the sanitized body,
            // which may still carry text, to the error mapping.
            getLoadingViewItemProcessor().onNext(new LoadingViewItem(false, 0));
            handleDecryptionError(
                    cryptoResult.getResultCode(),
                    decryptionResult.getSanitizedBodyString()
            );
        }
    }

    /**
     * Code 9 and code 13 produce error items with their own string resources, code 8 requests the
     * password again with flag true instead of an error, and every other code produces the generic
     * error. Example: code 8 emits AskForPasswordViewItem(true) and no error item.
     */
    private void handleDecryptionError(int errorCode, String sanitizedMailBody) {
        switch (errorCode) {
            case 9:
                getDecryptionErrorViewItemProcessor().onNext(new DecryptionErrorViewItem(
                        R.string.pgp_no_private_key_error,
                        sanitizedMailBody
                ));
                return;
            case 8:
                getAskForPasswordViewItemProcessor().onNext(new AskForPasswordViewItem(true));
                return;
            case 13:
                getDecryptionErrorViewItemProcessor().onNext(new DecryptionErrorViewItem(
                        R.string.pgp_data_integrity_violated,
                        sanitizedMailBody
                ));
                return;
            default:
                getDecryptionErrorViewItemProcessor().onNext(new DecryptionErrorViewItem(
                        R.string.pgp_error_decrypt_generic,
                        sanitizedMailBody
                ));
        }
    }

    /**
     * Uses the application context from ComponentProvider, not the stored context, and the
     * accountId of the latest startDecrypting call.
     */
    protected void syncPgpKeys(String password) {
        if (!keysSynced) {
            Context applicationContext = ComponentProvider.getApplicationComponent().getApplicationContext();
            PgpIntentService.startActionSync(
                    applicationContext,
                    password,
                    accountId,
                    false
            );
            // Set right after starting the service, so a later success with another password or
            // account starts no second sync.
            keysSynced = true;
        }
    }

    /**
     * Starts from the no-signature title and description; code 1 replaces both, codes 3, 5, 6, 7
     * and 8 replace only the description, and any unlisted code keeps both defaults. Example:
     * status 6 yields no_signature with signature_exist_expired.
     */
    private void handlePgpSignatureResult(int signatureStatus) {
        int titleResId = R.string.no_signature;
        int descriptionResId = R.string.no_signature_desc;
        switch (signatureStatus) {
            case 1:
                titleResId = R.string.signature_exist;
                descriptionResId = R.string.signature_exist_verified;
                break;
            case 3:
                descriptionResId = R.string.signature_exist_no_public_key;
                break;
            case 5:
                descriptionResId = R.string.signature_exist_revoked;
                break;
            case 6:
                descriptionResId = R.string.signature_exist_expired;
                break;
            case 7:
                descriptionResId = R.string.signature_exist_mismatch;
                break;
            case 8:
                descriptionResId = R.string.signature_exist_not_signature_key;
                break;
        }
        getPgpSignatureViewItemProcessor().onNext(
                new PgpSignatureViewItem(titleResId, descriptionResId)
        );
    }

    /**
     * Does nothing when no decryption was launched; otherwise cancels the command, then disposes
     * the subscription, and leaves both stored.
     */
    public void cancelDecryption() {
        decryptMailCommandOptional.ifPresent(DecryptMailCommand::cancel);
        decryptCommandDisposableOptional.ifPresent(Disposable::dispose);
    }

    /**
     * True only until a startDecrypting call finds a password; a call that only prompted for one
     * leaves it true.
     */
    public boolean needsDecryption() {
        return !decryptCommandDisposableOptional.isPresent() && !successFullDecryption;
    }

    public PublishProcessor<LoadingViewItem> getLoadingViewItemProcessor() {
        return loadingViewItemProcessor;
    }

    public PublishProcessor<AskForPasswordViewItem> getAskForPasswordViewItemProcessor() {
        return askForPasswordViewItemProcessor;
    }

    public PublishProcessor<MailBodyItem> getMailBodyViewItemProcessor() {
        return mailBodyViewItemProcessor;
    }

    public PublishProcessor<PgpSignatureViewItem> getPgpSignatureViewItemProcessor() {
        return pgpSignatureViewItemProcessor;
    }

    public PublishProcessor<DecryptionErrorViewItem> getDecryptionErrorViewItemProcessor() {
        return decryptionErrorViewItemProcessor;
    }
}
