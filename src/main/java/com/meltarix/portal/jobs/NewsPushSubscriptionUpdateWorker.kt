/*
 * Keeps the default account's news push subscription in line with the breaking-news feature
 * toggle. When the toggle is on and nothing is subscribed, it registers a badge subscription; when
 * the toggle is off, it removes a badge subscription. The companion's schedule enqueues one
 * network-bound run under a fixed unique name. doWork reads injected preferences and feature
 * flags, which init fills in before WorkManager calls it. Failures are retried a bounded number of
 * times before the run is marked failed.
 */
package com.meltarix.portal.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand
import com.meltarix.portal.magazine.push.SubscriptionType
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the news push subscription of the default account according to the breaking news feature toggle.
 *
 * Additional news push subscription updates may be requested via [schedule], in order to trigger asynchronously an
 * immediate subscription update after changing the push notification subscription settings.
 */
class NewsPushSubscriptionUpdateWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    @Inject
    internal  lateinit var preferences: Preferences

    @Inject
    internal lateinit var featureManager: FeatureManager

    private val magazinePreferenceManager = MagazinePreferenceManager()

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override suspend fun doWork() = withContext(Dispatchers.IO) {
        val defaultAccount = preferences.defaultAccount
        // With no default account there is nothing to update, and the run still ends as a success.
        if (defaultAccount != null) {
            try {
                if (featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED)) {
                    if (magazinePreferenceManager.subscriptionType === SubscriptionType.NOT_SUBSCRIBED) {
                        RegisterNewsPushCommand(defaultAccount, SubscriptionType.NEWS_BADGE).doCommand()
                    }
                } else {
                    // Only a NEWS_BADGE subscription is removed when the toggle is off, and other
                    // subscription types are left as they are.
                    if (magazinePreferenceManager.subscriptionType === SubscriptionType.NEWS_BADGE) {
                        UnregisterNewsPushCommand(defaultAccount, magazinePreferenceManager.subscriptionType).doCommand()
                    }
                }
            } catch (e: Exception) {
                // Any exception from the register or unregister command becomes a retry or a
                // failure instead of escaping the worker.
                return@withContext retryOrFailJobWorker()
            }
        }
        return@withContext Result.success()
    }

    /**
     * runAttemptCount starts at 0, so runs with counts 0 to 4 ask for a retry and the run with
     * count 5 fails, which gives at most six runs.
     */
    private fun retryOrFailJobWorker(): Result =
        if (runAttemptCount < RETRY_ATTEMPT_COUNT) {
            Result.retry()
        } else {
            Result.failure()
        }

    companion object {

        private const val WORKER_NAME = "NewsPushSubscriptionUpdateWorker"
        private const val RETRY_ATTEMPT_COUNT = 5

        /**
         * Schedules a news push messaging subscription update as soon as the device gets internet connectivity.
         *
         * @param context passed to WorkManager.
         */
        @JvmStatic
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(NewsPushSubscriptionUpdateWorker::class.java)
                .setConstraints(constraints)
                .build()

            // REPLACE cancels any pending or running update with the same name and enqueues this
            // one, so rapid settings changes collapse into the latest request.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    WORKER_NAME,
                    ExistingWorkPolicy.REPLACE,
                    request
                )
        }
    }
}
