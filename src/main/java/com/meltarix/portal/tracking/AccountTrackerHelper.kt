/*
 * Sends the account-added pixel on the given executor, labelled with the current account count;
 * the count is read when the task runs, not when trackAccountAdded is called.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import java.util.concurrent.ExecutorService

/** Tracks a newly added account with the number of accounts now set up, off the caller's thread. */
class AccountTrackerHelper(
    private val preferences: Preferences,
    private val tracker: Tracker,
    private val executorService: ExecutorService
) {

    fun trackAccountAdded(accountId: Long) {
        executorService.execute {
            tracker.callTracker(accountId, MailTrackerSections.ACCOUNT_ADD_SUCCESS, "accounts=" + preferences.accounts.size)
        }
    }
}
