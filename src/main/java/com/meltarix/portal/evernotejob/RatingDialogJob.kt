/*
 * Runs a periodic background job through the android-job library that refreshes rating dialog
 * data. The static schedule() records a breadcrumb and registers one network-bound periodic
 * request under TAG, unless one already exists. When the job runs, its constructor has already
 * injected its dependencies. onRunJob() then builds a MailRatingDialogConfiguration from them and
 * hands it to a fresh RatingDialogRequestExecutor, along with storage tied to the job's context.
 */
package com.meltarix.portal.evernotejob

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.webkit.WebSettings

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.rating.backend.RatingDialogRequestExecutor
import com.meltarix.portal.android.rating.backend.RatingDialogStorage
import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.rating.MailRatingDialogConfiguration
import com.meltarix.portal.stats.AppStats
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import de.web.mobile.android.mail.R

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import timber.log.Timber

class RatingDialogJob : Job() {

    /**
     * These fields are filled by the injection in init, so reading them before construction
     * finishes would throw UninitializedPropertyAccessException.
     */
    lateinit var crashManager: CrashManager
    lateinit var appStats: AppStats
    lateinit var preferences: Preferences
    lateinit var billingUserInventory: BillingUserInventory
    lateinit var versionCodeProvider: VersionCodeProvider
    lateinit var payMailManager: PayMailManager
    lateinit var accountProviderClient: AccountProviderClient
    lateinit var cocosBucketProvider: CocosBucketProvider

    init {
        // Injection runs at construction, so every lateinit field is set before the library calls
        // onRunJob.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        crashManager.addBreadcrumb(
            GenericBreadcrumb(
                category = "Job",
                message = "Starting RatingDialog refresh Job"
            )
        )
        // A new executor and a new RatingDialogStorage are created on each run, so nothing is kept
        // in memory between runs.
        val executor =
            RatingDialogRequestExecutor()
        executor.refreshRatingDialog(
            RatingDialogStorage(context),
            cocosConfiguration,
            false
        )
        // SUCCESS is returned once refreshRatingDialog returns, so the outcome of the refresh
        // never changes the job result.
        return Result.SUCCESS
    }

    /**
     * This is a computed getter, so each read builds a new configuration from the current pay
     * mail, ad-free and account state.
     */
    private val cocosConfiguration: CocosConfiguration
        get() {
            val cocosLookUpUrl = context.getString(R.string.cocosLookUpURL)
            val deviceClass = context.resources.getString(R.string.deviceclass)
            // This stays null if the package lookup fails, and the null is passed on to the
            // configuration.
            var packageInfo: PackageInfo? = null

            try {
                val pM = context.packageManager
                packageInfo = pM.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e, "Could not retrieve package info of our app")
            }
            val userAgent = WebSettings.getDefaultUserAgent(context)
            val headerProvider =
                HeaderProvider(context)
            val xuiAppHeader = headerProvider.xuiAppHeader
            val hasPayMail = payMailManager.isPayMailCustomer
            val hasAdFree = billingUserInventory.hasProduct(BillingProduct.ADFREE)
            val accounts = preferences.accounts
            return MailRatingDialogConfiguration(
                context,
                userAgent,
                xuiAppHeader,
                cocosLookUpUrl,
                deviceClass,
                hasPayMail,
                hasAdFree,
                accounts,
                packageInfo,
                versionCodeProvider,
                accountProviderClient,
                preferences,
                appStats,
                cocosBucketProvider
            )
        }

    companion object {

        const val TAG = "rating_dialog_job"

        private fun schedule(start: Long, flex: Long) {
            // Requests that already exist for TAG block new ones, so repeated schedule() calls
            // never stack duplicates, and an existing request keeps its old timing.
            if (JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()) {
                JobRequest.Builder(TAG)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setPeriodic(start, flex)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
            }
        }

        /**
         * Schedule rating dialog refresh job
         * Mind that most of the time work will only be scheduled since androids jobSchedulers determines when to execute the work
         */
        @JvmStatic
        fun schedule() {
            val applicationComponent = ComponentProvider.getApplicationComponent()
            applicationComponent.crashManager.addBreadcrumb(
                GenericBreadcrumb(
                    category = "Job",
                    message = "Schedule RatingDialogJob"
                )
            )
            // The interval is 3 hours (10,800,000 ms) with a 1 hour flex, so each run may fall
            // anywhere from 2 to 3 hours into its period.
            schedule(TimeUnit.HOURS.toMillis(3), TimeUnit.HOURS.toMillis(1))
        }

        @JvmStatic
        fun scheduleNow() {
        }
    }
}
