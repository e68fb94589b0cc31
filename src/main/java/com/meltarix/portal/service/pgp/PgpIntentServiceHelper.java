/*
 * Runs the two keyring sync requests for an account and reports each outcome only as a
 * PgpKeySyncResultEvent on the default EventBus, never as a return value. Both actions build a new
 * KeyRingSynchronizer through synchronizer(). That method joins the PGP module's context, the
 * account's KeyManager and a TrinityPGPServiceController that uses the account's network
 * communicator. A RequestException anywhere in that chain becomes an ACTION_NONE event carrying
 * pgp_sync_failed.
 */
package com.meltarix.portal.service.pgp;

import android.content.Context;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.keychain.KeyRingSynchronizer;
import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;
import com.meltarix.portal.android.lib.RequestException;

import de.web.mobile.android.mail.R;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The keyring sync actions of {@link PgpIntentService}; each ends with a
 * {@link PgpKeySyncResultEvent}.
 */
class PgpIntentServiceHelper {

    /**
     * Syncs the account's keyring with the PGP service using the private key password.
     */
    void handleActionSync(String password, long accountId, boolean feedback) {
        // Without a password nothing is contacted; the screen is told to ask for one.
        if (password == null) {
            post(PgpKeySyncResultEvent.ACTION_PASSWORD_NEEDED, -1, feedback);
            return;
        }
        try {
            switch (synchronizer(accountId).sync(password)) {
                case KeyRingSynchronizer.RESULT_OK:
                    // Success carries a message only when feedback was requested; otherwise -1
                    // means show nothing.
                    post(PgpKeySyncResultEvent.ACTION_NONE, feedback ? R.string.pgp_sync_success : -1, feedback);
                    break;
                case KeyRingSynchronizer.RESULT_WRONG_PASSWORD:
                    post(PgpKeySyncResultEvent.ACTION_PASSWORD_WRONG, -1, feedback);
                    break;
                default:
                    // Any other sync result counts as a failure. Failures always carry
                    // pgp_sync_failed, even when feedback is false.
                    post(PgpKeySyncResultEvent.ACTION_NONE, R.string.pgp_sync_failed, feedback);
                    break;
            }
        } catch (RequestException e) {
            Timber.w(e, "No PGP service for account");
            post(PgpKeySyncResultEvent.ACTION_NONE, R.string.pgp_sync_failed, feedback);
        }
    }

    /**
     * Asks for the password only when the keyring needs a sync; otherwise reports nothing to do.
     */
    void handleActionCheckIfSyncNeeded(long accountId, boolean feedback) {
        try {
            // The check builds its own synchronizer, so a later handleActionSync call for the same
            // account starts from a new one.
            if (synchronizer(accountId).isSyncNeeded()) {
                post(PgpKeySyncResultEvent.ACTION_PASSWORD_NEEDED, -1, feedback);
            } else {
                post(PgpKeySyncResultEvent.ACTION_NONE, feedback ? R.string.pgp_sync_success : -1, feedback);
            }
        } catch (RequestException e) {
            Timber.w(e, "Could not check keyring sync");
            post(PgpKeySyncResultEvent.ACTION_NONE, R.string.pgp_sync_failed, feedback);
        }
    }

    private KeyRingSynchronizer synchronizer(long accountId) throws RequestException {
        // Nothing is cached: every call asks the PGP injection component again and creates a new
        // controller and a new synchronizer.
        Context context = PgpModule.getPgpInjectionComponent().getContext();
        TrinityPGPServiceController controller = new TrinityPGPServiceController(context,
                PgpModule.getPgpInjectionComponent().getPgpModulePlugin().getPgpServiceNetworkCommunicator(accountId));
        return new KeyRingSynchronizer(context, KeyManager.fromAccountId(accountId), controller);
    }

    private static void post(int action, int message, boolean feedback) {
        EventBus.getDefault().post(new PgpKeySyncResultEvent(action, message, feedback));
    }
}
