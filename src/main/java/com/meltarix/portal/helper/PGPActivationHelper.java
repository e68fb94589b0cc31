/*
 * Checks on the server whether PGP can be turned on for an account and records the result locally.
 * checkIfPGPEnabled requests a PAC through the account's MailCommunicator and reads the local
 * account row. Only when that row says PGP is off and the PAC carries a PGP account id does it ask
 * the PGP service for settings. Results are written through AccountProviderClient and shown to the
 * user as sticky EventBus events, either the setup wizard or a not-activated message. Account,
 * login and request failures are logged, not thrown.
 */
package com.meltarix.portal.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.event.ShowPGPNotActivatedMessage;
import com.meltarix.portal.event.ShowPGPSetupWizard;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The purpose of this class is to detect if a PGP is activatable in the account.
 */
public class PGPActivationHelper {

    /**
     * Both fields are filled by the constructor's injection call and are used by every public
     * path.
     */
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    public PGPActivationHelper() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * A null PAC or a missing account row ends the check with no event; alwaysPostMessageEvent
     * only controls the not-activated message, never the setup wizard.
     */
    public void checkIfPGPEnabled(Account account, boolean alwaysPostMessageEvent) {
        PacExposer pac;
        Cursor cursor = null;
        try {
            MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            pac = mailCommunicator.requestPAC();

            if (pac != null) {
                cursor = accountProviderClient.getAccount(account.getUuid());

                if (cursor != null && cursor.moveToFirst()) {
                    handleAccountCursor(account, alwaysPostMessageEvent, cursor, pac);
                }
            }

        } catch (AccountUnavailableException e) {
            Timber.w(e, "Was not able to get a mail communicator");
        } catch (LoginException e) {
            Timber.w(e, "Was not able to login");
        } catch (RequestException e) {
            Timber.w(e, "Unable to get context");
        } finally {
            // Closed here, after handleAccountCursor has finished reading the row.
            Io.closeQuietly(cursor);
        }
    }

    private void handleAccountCursor(Account account, boolean alwaysPostMessageEvent, Cursor cursor, PacExposer pac) {
        // Only the value 1 counts as enabled; accounts already enabled return without any update
        // or event.
        boolean pgpEnabled = cursor.getLong(cursor.getColumnIndex("pgpenabled")) == 1;

        if (!pgpEnabled) {
            long accountId = cursor.getLong(cursor.getColumnIndex("_id"));
            // An empty PAC id or the literal text "null" both mean the account has no PGP account.
            if (!TextUtils.isEmpty(pac.getPgpAccountId()) && !"null".equals(pac.getPgpAccountId())) {
                requestAndUpdatePgpSettings(account, alwaysPostMessageEvent, accountId);
            } else if (alwaysPostMessageEvent) {
                EventBus.getDefault().postSticky(new ShowPGPNotActivatedMessage(accountId));
            }
        }
    }

    /**
     * When the service returns null settings, nothing is stored and no event is posted.
     */
    private void requestAndUpdatePgpSettings(Account account, boolean alwaysPostMessageEvent, long accountId) {
        try {
            MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            TrinityPGPServiceController pgpServiceController = new TrinityPGPServiceController(ComponentProvider.getApplicationComponent().getApplicationContext(),
                    mailCommunicator.createPgpNetworkCommunicator());

            PGPSettings pgpSettings = pgpServiceController.checkIfPGPSynEnabled();
            if (pgpSettings != null) {
                accountProviderClient.setAccountPGPKeySyncEnabled(accountId,
                        pgpSettings.isKeyringSyncActive());

                // With the private key safe active, PGP is marked possible and the wizard is
                // posted unless the account was already asked; otherwise it is marked impossible
                // and the asked flag is reset and saved, so a later check can show the wizard
                // again.
                if (pgpSettings.isPrivateKeySafeActive()) {
                    accountProviderClient.setAccountPGPPossible(accountId, true);
                    if (!account.isAlreadyAskedForPGPActivation()) {
                        EventBus.getDefault().postSticky(new ShowPGPSetupWizard(accountId));
                    }
                } else {
                    accountProviderClient.setAccountPGPPossible(accountId, false);
                    account.setAlreadyAskedForPGPActivation(false);
                    account.save(ComponentProvider.getApplicationComponent().getPreferences(), true);

                    if (alwaysPostMessageEvent) {
                        EventBus.getDefault().postSticky(new ShowPGPNotActivatedMessage(accountId));
                    }

                }
            }
        } catch (RequestException | AccountUnavailableException e) {
            // Errors are only logged; a keyring flag written earlier in the try stays stored.
            Timber.w(e, "Error while requesting pgp settings");
        }
    }
}
