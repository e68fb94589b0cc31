/*
 * accountEntered hands its work to one static single-thread executor shared by every instance.
 * Calls therefore run one at a time, in the order they were made, and the caller never waits for
 * them.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Background work when the user opens an account: the newest mail counts as seen (so it is not
 * notified again) and mails waiting in the outbox are sent.
 */
public class UserActionServiceHelper {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    public UserActionServiceHelper() {
        // The application component must already exist, because the injected fields are filled
        // here before any method runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void accountEntered(long accountId) {
        EXECUTOR.execute(() -> {
            Account account = preferences.getAccount(accountId);
            // An account removed before the task runs is skipped, with nothing saved or sent.
            if (account != null) {
                account.setLastTimeUserEnteredAccount(mailProviderClient.getMostRecentMailTimeStampForAccount(accountId));
                // Saved before the outbox is sent, so the new timestamp is kept even if sending
                // pending messages throws.
                account.save(preferences);
                restNonPersistedCommandsExecutor.sendPendingMessages(account);
            }
        });
    }
}
