/*
 * Sends an account's outbox by running the mail syncer's outbox pre-sync. This runs either on the
 * caller's thread or on one shared background thread.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Sends the mails waiting in an account's outbox. Sending is not kept in the operation queue:
 * the outbox itself is the persistent list, and it is worked off again on every retry job run.
 */
public class RestNonPersistedCommandsExecutor {
    /**
     * One static thread serves every instance, so queued sends run one after another in submission
     * order and never overlap each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final FolderProviderClient folderProviderClient;
    private final Preferences preferences;
    private final MailSyncer mailSyncer;

    @Inject
    public RestNonPersistedCommandsExecutor(FolderProviderClient folderProviderClient, Preferences preferences,
                                            MailSyncer mailSyncer) {
        this.folderProviderClient = folderProviderClient;
        this.preferences = preferences;
        this.mailSyncer = mailSyncer;
    }

    /** Starts sending the account's outbox in the background (after the user pressed send). */
    public void sendMessage(Account account) {
        // Returns at once; an exception inside the sync stays on the executor thread and never
        // reaches the caller.
        EXECUTOR.execute(() -> sendPendingMessages(account));
    }

    /** Sends the account's outbox now, on the calling thread. */
    public void sendPendingMessages(Account account) {
        // Blocks until the syncer returns. It does not go through EXECUTOR, so it can run at the
        // same time as a queued send.
        mailSyncer.performOutboxFolderPreSync(account);
    }
}
