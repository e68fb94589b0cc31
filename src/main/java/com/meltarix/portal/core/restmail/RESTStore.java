/*
 * Signs an account in by requesting its mobile context from the mail server, then records the
 * outcome on the account and saves it. It also answers whether that context offers push.
 * isLoginNeeded only reads the flag that doLogin last stored, so it reflects the latest attempt
 * and not the current state of the server.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The account's mail store on the REST server: signing in means loading a fresh mobile context;
 * a failed sign-in is remembered on the account until the next one succeeds.
 */
public class RESTStore {

    @Inject
    Context applicationContext;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    Preferences preferences;

    private final Account account;

    public RESTStore(Account account) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }

    public boolean isLoginNeeded() {
        return account.isLastLoginFailed();
    }

    public boolean doLogin() {
        boolean success;
        try {
            // A non-null context counts as success; the true argument is passed only here, not in
            // isPushCapable.
            success = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC(true) != null;
        } catch (LoginException | RequestException e) {
            Timber.w(e, "Login failed for %s", account);
            success = false;
        }
        // Login and request failures are caught above, so the flag is always written and saved,
        // even after a failure.
        account.setLastLoginFailed(!success);
        account.save(preferences);
        return success;
    }

    /** Whether the account's mobile context offers mail push. */
    public boolean isPushCapable() throws LoginException, RequestException, CommandException {
        PacExposer pac = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC();
        // A null context and an empty push base URI both mean no push; the declared exceptions
        // reach the caller.
        return pac != null && !StringUtils.isEmpty(pac.getMailPushBaseUri());
    }
}
