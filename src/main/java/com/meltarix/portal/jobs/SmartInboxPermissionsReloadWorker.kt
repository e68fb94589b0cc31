/*
 * WorkManager job that reloads the Smart Inbox permissions of every stored account. schedule
 * enqueues it as unique work that needs a network connection. When it runs, the init block has
 * already filled the injected store and preferences, and doWork walks the accounts on the IO
 * dispatcher. A failure for any account ends the whole run, which is then retried a limited number
 * of times.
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
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Reloads the Smart Inbox permissions of every account from the permission service, for example
 * after an app update changed which permissions exist.
 */
class SmartInboxPermissionsReloadWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    @Inject
    internal lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    @Inject
    internal lateinit var preferences: Preferences

    /**
     * Fills the two lateinit fields while the worker is constructed, before WorkManager can call
     * doWork; if doWork read them first, it would throw UninitializedPropertyAccessException.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Runs on Dispatchers.IO because each reload blocks. The accounts are handled one after
     * another, and the first exception skips the rest. With no accounts the loop does nothing and
     * the result is success.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            preferences.accounts.forEach { account ->
                smartInboxPermissionStore.reloadPermissionsBlocking(account.uuid)
            }
            Result.success()
        } catch (e: Exception) {
            Timber.w(e, "Reloading the Smart Inbox permissions failed")
            // runAttemptCount starts at 0, so counts 0 to 4 ask for a retry and the run at count 5
            // fails for good: six runs in all. Each retry starts again at the first account.
            if (runAttemptCount < RETRY_ATTEMPT_COUNT) Result.retry() else Result.failure()
        }
    }

    companion object {
        private const val WORKER_NAME = "SmartInboxPermissionsReloadWorker"
        private const val RETRY_ATTEMPT_COUNT = 5

        /** Reloads once the device is online; a pending reload is replaced. */
        @JvmStatic
        fun schedule(context: Context) {
            val request = OneTimeWorkRequest.Builder(SmartInboxPermissionsReloadWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // Because of the unique name, at most one reload is queued at a time. REPLACE cancels
            // an unfinished one, even one that is running, so the newest request always runs in
            // full.
            WorkManager.getInstance(context).enqueueUniqueWork(WORKER_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
