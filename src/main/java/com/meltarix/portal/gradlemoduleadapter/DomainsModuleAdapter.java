/*
 * Finds the EmiG domains list url by walking the stored accounts in order. Each account's mail
 * communicator is asked for its PAC, and the first non-empty mail service base wins. Accounts that
 * fail are logged and skipped, and null is returned when none succeeds.
 */
package com.meltarix.portal.gradlemoduleadapter;

import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter;
import com.meltarix.portal.network.MailCommunicatorProvider;

import timber.log.Timber;

/**
 * Tells the EmiG domains module where its list lives: below the mail service of the first account whose service
 * context can be loaded. Without such an account there is no url yet.
 */
public class DomainsModuleAdapter implements EmigDomainsModuleAdapter {

    /**
     * Appended to the mail service base after exactly one slash.
     */
    static final String EMIG_DOMAINS_PATH = "emig/domains";

    private final Preferences preferences;
    private final MailCommunicatorProvider mailCommunicatorProvider;

    public DomainsModuleAdapter(Preferences preferences, MailCommunicatorProvider mailCommunicatorProvider) {
        this.preferences = preferences;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    @Override
    public String getEmigDomainsUrl() {
        // Order follows the preferences' account list, so the earliest usable account decides the
        // url.
        for (Account account : preferences.getAvailableAccounts()) {
            try {
                PacExposer pac = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC();
                // A null PAC or a null or empty base skips this account without an error.
                String base = pac == null ? null : pac.getMailServiceBaseUri();
                if (!TextUtils.isEmpty(base)) {
                    // A base of "mail/api" gives "mail/api/emig/domains", and "mail/api/" gives
                    // the same result without doubling the slash.
                    return (base.endsWith("/") ? base : base + "/") + EMIG_DOMAINS_PATH;
                }
            } catch (AccountUnavailableException | LoginException | RequestException e) {
                // Only these three exceptions are caught; logging at debug level lets the loop go
                // on to the next account.
                Timber.d(e, "No service context for this account");
            }
        }
        // Reached with no accounts, or when no account yielded a base.
        return null;
    }
}
