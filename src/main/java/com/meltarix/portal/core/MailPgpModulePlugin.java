/*
 * Serves the PGP module from the app side. Mail decryption runs through the Rx command executor,
 * and its outcome goes back through the module's Kotlin callbacks. The class also hands out the
 * app's tracker. Account ids are resolved to a mail communicator, which creates the PGP directory
 * or service communicators. Both lookups share one helper that turns an unavailable account into a
 * RequestException.
 */
package com.meltarix.portal.core;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.trinity.PgpNetworkCommunicator;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.pgp.DecryptMailCommand;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * What the mail app does for the PGP module: decrypting a stored mail in the background, and
 * tracking, and the account's network access to the PGP servers.
 */
public class MailPgpModulePlugin implements PgpModule.PgpModulePlugin {
    /** Error code for a decryption that failed without a result of the PGP library. */
    static final int ERROR_UNKNOWN = -1;

    private final Preferences preferences;
    private final RxCommandExecutor rxCommandExecutor;

    public MailPgpModulePlugin(Preferences preferences, RxCommandExecutor rxCommandExecutor) {
        this.preferences = preferences;
        this.rxCommandExecutor = rxCommandExecutor;
    }

    @Override
    public Disposable executeDecryptMail(long mailId, String privateKeyPassword,
                                         Function2<Long, String, Unit> onMailDecrypted,
                                         Function1<Integer, Unit> onDecryptionError) {
        // The returned Disposable lets the caller cancel the decryption; exactly one of the two
        // callbacks runs per outcome.
        return rxCommandExecutor.execute(new DecryptMailCommand(mailId, privateKeyPassword), result -> {
            CryptoResult cryptoResult = result.getCryptoResult();
            // Only result code 1 counts as decrypted; any other code, for example 0, is passed to
            // the error callback unchanged.
            if (cryptoResult != null && cryptoResult.getResultCode() == 1) {
                onMailDecrypted.invoke(mailId, result.getSanitizedBodyString());
            } else {
                // A result without a CryptoResult is reported as ERROR_UNKNOWN.
                onDecryptionError.invoke(cryptoResult != null ? cryptoResult.getResultCode() : ERROR_UNKNOWN);
            }
        }, error -> onDecryptionError.invoke(ERROR_UNKNOWN));
    }

    @Override
    public Tracker getTracker() {
        // Fetched from the application component on each call instead of being injected.
        return ComponentProvider.getApplicationComponent().getTracker();
    }

    @Override
    public PgpNetworkCommunicator getPgpDirectoryNetworkCommunicator(long accountId) throws RequestException {
        // Both PGP communicators come from the same per-account MailCommunicator; only the factory
        // method called on it differs.
        return getMailCommunicator(accountId).createPgpDirectoryNetworkCommunicator();
    }

    @Override
    public PgpNetworkCommunicator getPgpServiceNetworkCommunicator(long accountId) throws RequestException {
        return getMailCommunicator(accountId).createPgpNetworkCommunicator();
    }

    private MailCommunicator getMailCommunicator(long accountId) throws RequestException {
        Account account = preferences.getAccount(accountId);
        try {
            // An unknown id hands a null uuid to the provider. An AccountUnavailableException from
            // the provider becomes a RequestException that names the id.
            return new MailCommunicatorProvider().getMailCommunicator(account != null ? account.getUuid() : null);
        } catch (AccountUnavailableException e) {
            throw new RequestException("No account " + accountId, e);
        }
    }
}
