/*
 * Periodically refreshes the stored post-avise state of every account whose POST_AVISE feature is
 * activated, fetching each state from the request manager while the device is online. schedule
 * registers one unique periodic request whose interval comes from the timeout config in
 * milliseconds. doWork runs on the IO dispatcher, using fields injected in init. Any exception
 * ends the run with a retry rather than a failure.
 */
package com.meltarix.portal.jobs

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.TimeoutConfigBlock
import com.meltarix.portal.ui.post.PostAviseRequestManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Suppresses the lint check for the android Log call used in schedule.
 */
@SuppressLint("LogNotTimber")
class PostAviseUserStateUpdateWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    @Inject
    internal lateinit var preferences: Preferences

    @Inject
    internal lateinit var featureManager: FeatureManager

    @Inject
    internal lateinit var postAviseRequestManager: PostAviseRequestManager

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override suspend fun doWork() = withContext(Dispatchers.IO) {
        Timber.i("Periodic work is executing")
        val allActivatedAccounts = preferences.getAccounts()
        // Accounts are handled one at a time, so if a status request throws partway, accounts
        // already processed keep their new state and the whole set is fetched again on retry.
        return@withContext try {
            allActivatedAccounts
                .filter { account -> featureManager.isFeatureActivatedForAccount(account, FeatureEnum.POST_AVISE) }
                .forEach { postAviseEnabledAccount ->
                    postAviseEnabledAccount.storePostAviseState(postAviseRequestManager.getPostAviseStatus(postAviseEnabledAccount.getUuid()))
                }
            Result.success()
        } catch (e: Exception) {
            Timber.w(e, "failed to request DPAG State, lets retry")
            // No attempt limit applies here, so every failure asks WorkManager to retry.
            Result.retry()
        }
    }

    companion object {

        private const val WORKER_NAME = "PostAviseUserStateUpdateWorker"

        fun schedule(context: Context) {
            Log.v("PostAviseUserWorker", "post avise update scheduled")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = getRequestWorkerBuilder(context)
                .setConstraints(constraints)
                .build()

            // KEEP leaves an already enqueued periodic request in place, so repeated calls neither
            // reset its timing nor pick up a changed interval.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    WORKER_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
        }

        /**
         * WorkManager raises a periodic interval below its 15-minute minimum to that minimum.
         */
        private fun getRequestWorkerBuilder(context: Context) = PeriodicWorkRequest.Builder(
            PostAviseUserStateUpdateWorker::class.java,
            TimeoutConfigBlock.getPostAviseTimeout(context),
            TimeUnit.MILLISECONDS
        )
    }
}
