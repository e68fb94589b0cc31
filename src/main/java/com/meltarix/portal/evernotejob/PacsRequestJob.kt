/*
 * Asks the server, on an IO thread, to request PACs for one account, identified by its numeric id
 * passed in the job extras. scheduleNow stores the id and replaces any pending request under the
 * same tag. onRunJob validates the id and then starts an Rx chain that resolves the account's
 * uuid, calls the account's mail communicator and logs the outcome. The shared disposable lets
 * onCancel stop a request that is still running.
 */
package com.meltarix.portal.evernotejob

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.network.MailCommunicatorProvider

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import timber.log.Timber

class PacsRequestJob : Job() {
    companion object {
        const val TAG = "pacs_request_job"

        private const val ACCOUNT_ID_EXTRA = "account.uuid"

        @JvmStatic
        fun scheduleNow(accountId: Long) {
            val extras = PersistableBundleCompat()
            extras.putLong(ACCOUNT_ID_EXTRA, accountId)

            // setUpdateCurrent replaces a pending request with this tag, so if two accounts are
            // scheduled in quick succession only the later id is run.
            JobRequest.Builder(TAG)
                    .setExact(200L)
                    .setUpdateCurrent(true)
                    .setExtras(extras)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
        }
    }

    private var disposable: Disposable? = null

    @Inject
    lateinit var mailCommunicatorProvider: MailCommunicatorProvider
    @Inject
    lateinit var preferences: Preferences

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        // If the extra is missing, the default is returned, which fails the check below. Any id of
        // 0 or more is accepted.
        val accountIdExtra = params.extras.getLong(ACCOUNT_ID_EXTRA, -333)
        return if (accountIdExtra > -1) {
            Timber.v("Pacs for Smart Inbox permissions requested for account: $accountIdExtra")
            // The request runs asynchronously, so SUCCESS only means it was started, not that the
            // server answered.
            requestPacs(accountIdExtra)

            Result.SUCCESS
        } else {
            Timber.v("Pacs for Smart Inbox permissions requested without Account UUID")
            Result.FAILURE
        }
    }

    /**
     * Disposing stops a pending callable or drops its result when the job is cancelled midway.
     */
    override fun onCancel() {
        disposable?.dispose()
        super.onCancel()
    }

    private fun requestPacs(accountUuidExtra: Long) {
        // An id that matches no account, or an account without a uuid, throws inside the callable,
        // so it reaches the error consumer instead of crashing the job.
        disposable = Observable.fromCallable {
            val account = preferences.getAccount(accountUuidExtra)
            val accountUuid = account?.uuid

            if(accountUuid != null) {
                mailCommunicatorProvider.getMailCommunicator(accountUuid).requestPAC(true)
            } else {
                throw IllegalArgumentException("accountId invalid $accountUuidExtra")
            }
        }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({ pacExposer ->
                    val trackAndTraceIsActive = pacExposer?.trackAndTraceV2IsActive ?: "<null>"
                    // A null exposer is logged as "<null>", not as false.
                    Timber.v("Pacs for Smart Inbox permissions received." +
                            "Is Track & Trace active: $trackAndTraceIsActive")
                    // The chain completes after one item, and the dispose call clears the stored
                    // subscription on both the success and the error path.
                    disposable?.dispose()
                }, { throwable ->
                    Timber.e(throwable, "Problems requesting Pacs for Smart Inbox permissions")
                    disposable?.dispose()
                })
    }
}
