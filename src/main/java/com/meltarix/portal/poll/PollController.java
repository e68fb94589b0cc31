/*
 * Drives polling for accounts that do not use push. poll() polls every due account, stamps it with
 * the shared current time and saves it, then calls reschedulePoll. reschedulePoll sets a single
 * PollJob to the earliest next poll, or cancels it when no account polls. The next poll time is
 * the last automatic check plus the check interval. Stamping before rescheduling therefore moves
 * the polled accounts' next time forward.
 */
package com.meltarix.portal.poll;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.util.TimeProvider;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Polling for accounts without push: each such account with a positive check interval has its
 * inbox refreshed and its outbox sent once the interval has passed since its last poll. One
 * PollJob is kept scheduled for the earliest next poll of all accounts.
 */
public class PollController {

    private final Preferences preferences;
    private final FolderProviderClient folderProviderClient;
    private final RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;
    private final PollJobScheduler pollJobScheduler;
    private final TimeProvider timeProvider;

    @Inject
    public PollController(Preferences preferences, FolderProviderClient folderProviderClient,
                          RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor,
                          PollJobScheduler pollJobScheduler, TimeProvider timeProvider) {
        this.preferences = preferences;
        this.folderProviderClient = folderProviderClient;
        this.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
        this.pollJobScheduler = pollJobScheduler;
        this.timeProvider = timeProvider;
    }

    static boolean isPollEnabled(Account account) {
        // An interval of zero or less disables polling even without push.
        return !account.isUsingPush() && account.getAutomaticCheckIntervalMinutes() > 0;
    }

    public boolean accountWithPollEnabledExists() {
        for (Account account : preferences.getAccounts()) {
            if (isPollEnabled(account)) {
                return true;
            }
        }
        return false;
    }

    /** Polls every account that is due, then schedules the next poll. */
    public void poll() {
        final long now = timeProvider.getCurrentTimeMillis();
        for (Account account : preferences.getAccounts()) {
            // One now value serves the whole loop, so all accounts polled in one run get the same
            // last-check time.
            if (isPollEnabled(account) && getNextPollTime(account) <= now) {
                pollAccount(account);
                account.setLastAutomaticCheckTime(now);
                account.save(preferences, true);
            }
        }
        reschedulePoll();
    }

    private void pollAccount(Account account) {
        final int inboxId = folderProviderClient.getFolderId(FolderTypes.FOLDER_TYPE_INBOX, account.getId());
        // A non-positive id means no inbox was found. The refresh is skipped, but the outbox is
        // still sent.
        if (inboxId > 0) {
            RefreshFolderJob.schedule(account.getId(), inboxId);
        }
        try {
            restNonPersistedCommandsExecutor.sendPendingMessages(account);
        } catch (Exception e) {
            Timber.w(e, "Poll could not send the outbox of %s", account.getUuid());
        }
    }

    /** Schedules the PollJob for the earliest due account, or cancels it when none polls. */
    public void reschedulePoll() {
        final long now = timeProvider.getCurrentTimeMillis();
        long nextPoll = Long.MAX_VALUE;
        for (Account account : preferences.getAccounts()) {
            if (isPollEnabled(account)) {
                nextPoll = Math.min(nextPoll, getNextPollTime(account));
            }
        }
        // Long.MAX_VALUE remains only when no account polls.
        if (nextPoll == Long.MAX_VALUE) {
            pollJobScheduler.cancelPollJob();
        } else {
            // Overdue accounts give a zero delay. toSeconds truncates, so a poll 90,500 ms ahead
            // gives 90 s.
            final long delaySeconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(0, nextPoll - now));
            // The delay is clamped to 1 to 2,147,482 seconds (Integer.MAX_VALUE / 1000 - 1), and
            // any value in that range times 1000 still fits in an int. An overdue poll runs after
            // one second.
            pollJobScheduler.schedulePollJob((int) Math.max(1, Math.min(delaySeconds, Integer.MAX_VALUE / 1000 - 1)));
        }
    }

    private static long getNextPollTime(Account account) {
        // Example: a last check at 1,000,000 ms with a 15-minute interval gives 1,900,000 ms.
        return account.getmLastAutomaticCheckTime()
                + TimeUnit.MINUTES.toMillis(account.getAutomaticCheckIntervalMinutes());
    }
}
