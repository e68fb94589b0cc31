/*
 * Reacts only to the package-replaced broadcast. The quick work runs on the calling thread:
 * injection, scheduling the push or poll job, and the permissions worker. The slow work, sending
 * pending messages for every account and notifying the mail table, runs on a new thread while
 * goAsync keeps the broadcast open.
 */
package com.meltarix.portal.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import com.meltarix.portal.poll.ReschedulePollJob
import com.meltarix.portal.push.PlayStoreAvailabilityHelper
import com.meltarix.portal.push.RestartPushJob
import javax.inject.Inject
import timber.log.Timber

/**
 * Runs after the app was updated (MY_PACKAGE_REPLACED): registers push again (or reschedules
 * polling without Play services), reloads the Smart Inbox permissions, sends the outboxes and
 * refreshes the mail list views and widgets.
 */
class OnAppUpdatedReceiver : BroadcastReceiver() {

    @Inject
    lateinit var mailProviderClient: MailProviderClient

    /**
     * The injected context, not receiverContext, is passed to the worker scheduling.
     */
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var restNonPersistedCommandsExecutor: RestNonPersistedCommandsExecutor

    @Inject
    lateinit var onboardingWizardConfig: OnboardingWizardConfigSharedPrefWrapper

    @Inject
    lateinit var playStoreAvailabilityHelper: PlayStoreAvailabilityHelper

    override fun onReceive(receiverContext: Context, intent: Intent?) {
        // A null intent also returns here, before any injected field is set.
        if (intent?.action != Intent.ACTION_MY_PACKAGE_REPLACED) {
            return
        }
        // Must run before any lateinit field is read; every use below depends on it.
        ComponentProvider.getApplicationComponent().inject(this)
        if (playStoreAvailabilityHelper.isGooglePlayServiceAvailable) {
            RestartPushJob.schedule(true)
        } else {
            ReschedulePollJob.schedule()
        }
        SmartInboxPermissionsReloadWorker.schedule(context)

        // The pending result must be finished once the work ends, which the finally block below
        // ensures even when the work throws.
        val pendingResult = goAsync()
        Thread {
            try {
                preferences.accounts.forEach { account ->
                    restNonPersistedCommandsExecutor.sendPendingMessages(account)
                }
                mailProviderClient.notifyMailTableChanged()
            } catch (e: Exception) {
                Timber.w(e, "Work after the app update failed")
            } finally {
                pendingResult?.finish()
            }
        }.start()
    }
}
