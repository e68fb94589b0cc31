/*
 * Runs the push setup in a fixed order. The device is registered first, then pending messages are
 * sent account by account for accounts using push, and last a poll-job recomputation is requested
 * on every call. The constructor injects the executor through the application component, so new
 * PushController() is usable at once.
 */
package com.meltarix.portal.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.poll.ReschedulePollJob;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sets up push for all accounts: registers the device's token for the accounts using push, sends
 * what waits in their outboxes and recomputes the poll schedule for the accounts without push.
 */
public class PushController {

    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    public PushController() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public void setupPushers(boolean forceRegistration) {
        new RESTPushRegistrar().registerCloudMessaging(forceRegistration);
        for (Account account : ComponentProvider.getApplicationComponent().getPreferences().getAccounts()) {
            if (account.isUsingPush()) {
                // A failure for one account is logged by its uuid and the loop continues, so one
                // failing account stops neither the others nor the reschedule.
                try {
                    restNonPersistedCommandsExecutor.sendPendingMessages(account);
                } catch (Exception e) {
                    Timber.w(e, "Could not send pending messages of %s", account.getUuid());
                }
            }
        }
        ReschedulePollJob.schedule();
    }
}
