/*
 * Schedules and runs a one-time background job that asks TracoConsentUpdater for the consents of a
 * single account. scheduleNow puts the account id into the work input, requires a connected
 * network, and enqueues the request as unique work named after that account. When WorkManager
 * later builds the worker, the init block injects its dependencies, and then doWork runs on the IO
 * dispatcher. doWork returns failure when no valid id was passed, success after the updater call
 * returns, and retry on any exception.
 */
package com.meltarix.portal.jobs

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.consents.TracoConsentUpdater
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The lint suppression lets scheduleNow log through android.util.Log instead of Timber.
 */
@SuppressLint("LogNotTimber")
class TracoUpdateWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    companion object {
        private const val WORKER_NAME = "TracoUpdateWorker"

        /**
         * scheduleNow writes the account id under this key and doWork reads it back, so both sides
         * must keep using the same key.
         */
        private const val ACCOUNT_ID_KEY = "account_uuid"

        @JvmStatic
        fun scheduleNow(context: Context, accountId: Long) {
            Log.v(WORKER_NAME, "traco update scheduled")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val requestData = Data.Builder()
                .putLong(ACCOUNT_ID_KEY, accountId)
                .build()
            val tracoUpdaterWorkRequest = OneTimeWorkRequest.Builder(TracoUpdateWorker::class.java)
                .setConstraints(constraints)
                .setInputData(requestData)
                .build()
            // The unique name includes the account id, so REPLACE only supersedes pending or
            // running work for the same account. For example, two calls for account 7 leave one
            // job, while accounts 7 and 8 each keep their own.
            WorkManager.getInstance(context)
                .beginUniqueWork("TracoUpdateWorker_$accountId", ExistingWorkPolicy.REPLACE, tracoUpdaterWorkRequest)
                .enqueue()
        }
    }

    init {
        // Injection runs in the constructor, so the lateinit fields are set before WorkManager can
        // call doWork.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Inject
    internal lateinit var preferences: Preferences

    @Inject
    internal lateinit var featureManager: FeatureManager

    @Inject
    internal lateinit var tracoConsentUpdater: TracoConsentUpdater

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            Timber.i("Traco update work is executing")
            try {
                // -1 is returned when the key is absent. Ids of 0 and above pass the check, and a
                // missing id ends in permanent failure rather than a retry.
                val accountId: Long = inputData.getLong(ACCOUNT_ID_KEY, -1)
                if (accountId > -1) {
                    tracoConsentUpdater.getTracoConsents(accountId)
                    Result.success()
                } else {
                    Result.failure()
                }
            } catch (e: Exception) {
                Timber.w(e, "failed to request traco, lets retry")
                Result.retry()
            }
        }
    }
}
