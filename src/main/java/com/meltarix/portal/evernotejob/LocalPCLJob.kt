/*
 * Records or clears local PCL messages, stored through a LocalPCLManager on the "mail_pcl.db"
 * database, that warn when notifications are off or when account sync is not using push. The
 * companion schedules the job with a short exact delay. Each run first handles the notification
 * warnings and then the sync warnings. Fields are injected from the application component while
 * the job is constructed, so they are set before onRunJob reads them. Each message has a fixed id
 * provider, either global or account-scoped, so saving again replaces it and deleting by the same
 * provider removes it.
 */
package com.meltarix.portal.evernotejob

import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.android.pcl.local.LocalPCLManager
import com.meltarix.android.pcl.local.LocalPCLMessageBuilder
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.notifications.NotificationChannelManager
import com.meltarix.portal.pcl.PCLDisplayFilter
import com.meltarix.portal.pcl.PclLocation
import com.meltarix.portal.pcl.local.AccountSyncDisabledIdProvider
import com.meltarix.portal.pcl.local.GenericDisplayFilterProvider
import com.meltarix.portal.pcl.local.NotificationsDisabledIdProvider
import com.meltarix.portal.push.PlayStoreAvailabilityHelper

import de.web.mobile.android.mail.R

import javax.inject.Inject

import kotlin.jvm.JvmStatic

/**
 * Creates or removes local PCL messages for disabled notifications and disabled account sync.
 */
class LocalPCLJob : Job() {

    companion object {
        const val TAG = "create_local_pcl_job"

        @JvmStatic
        fun schedule() {
            // Any request already known for this tag suppresses a new one, so repeated calls while
            // a run is pending add no extra work.
            val jobs = JobManager.instance().getAllJobRequestsForTag(TAG)
            if (jobs.isEmpty()) {
                JobRequest.Builder(TAG)
                        .setExact(200L)
                        .build()
                        .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
            }
        }

        @JvmStatic
        fun scheduleNow() {
            // Unlike schedule(), this never checks for existing requests, so each call queues a
            // separate run.
            JobRequest.Builder(TAG)
                    .setExact(200L)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
        }
    }

    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var notificationChannelManager: NotificationChannelManager
    @Inject
    lateinit var playStoreAvailabilityHelper: PlayStoreAvailabilityHelper

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * The notification check and the sync check are independent, and the job reports SUCCESS
     * regardless of what either one saved or deleted.
     */
    override fun onRunJob(params: Params): Result {
        val pclManager = LocalPCLManager(context, "mail_pcl.db")
        checkForDisabledNotifications(pclManager)
        checkForDisabledAccountSync(pclManager)
        return Result.SUCCESS
    }

    private fun checkForDisabledNotifications(localPclManager: LocalPCLManager) {
        // When notifications are off for the whole app, only the global message is saved and
        // per-account messages are left as they are, since channel state does not matter while
        // everything is muted.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            localPclManager.saveLocalPclMessage(createNotificationDisabledPCL())
        } else {
            // Per-account notification channels exist only from Android O, so per-account checks
            // run only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The global message is removed first, so a per-account warning never appears next
                // to the app-wide one.
                localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider())
                // Example: with two accounts where only the second channel is disabled, the global
                // message and the first account's message are deleted and the second account's
                // message is saved.
                preferences.accounts.forEach { account ->
                    if (!notificationChannelManager.isNotificationChannelEnabled(account.uuid)) {
                        localPclManager.saveLocalPclMessage(createNotificationDisabledPCL(account))
                    } else {
                        localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider(account.uuid))
                    }
                }
            } else {
                // Below O only the global message can apply, so it is cleared and per-account
                // messages are not touched.
                localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider())
            }
        }
    }

    private fun checkForDisabledAccountSync(localPclManager: LocalPCLManager) {
        // Counts accounts that get a per-account warning; the count decides whether the
        // unified-inbox warning exists and picks its plural form.
        var syncOffAccounts = 0
        // The unified account id is also used as the display filter's account below, which ties
        // this message to the unified mail list.
        val idProviderUnified = AccountSyncDisabledIdProvider("com.meltarix.portal.ui.database.MailProvider.unified_account")
        preferences.accounts.forEach { account ->
            val idProviderAccount = AccountSyncDisabledIdProvider(account.uuid)
            // A warning is raised only for accounts without push when Play services are available;
            // if Play services are unavailable, every per-account warning and the unified warning
            // are deleted.
            if (!account.isUsingPush && playStoreAvailabilityHelper.isGooglePlayServiceAvailable) {
                syncOffAccounts++

                val displayFilterAccount = GenericDisplayFilterProvider(
                        PCLDisplayFilter(label = PclLocation.MAIL_LIST.locationName,
                                accountUuid = account.uuid))
                // The first action opens that account's settings, while the unified message below
                // opens the general settings.
                LocalPCLMessageBuilder(context, idProviderAccount)
                        .setTitle(context.getString(R.string.local_pcl_sync_disabled_title))
                        .setMessage(context.getString(R.string.local_pcl_sync_disabled_message))
                        .setFirstAction(openAccountSettingsAction(account.uuid))
                        .setFirstActionString(R.string.open_settings)
                        .setFirstActionHighlight(true)
                        .setSecondActionString(R.string.close)
                        .setSecondAction("close://")
                        .setImageDrawable(R.drawable.ic_sync_disabled)
                        .setDisplayFilterProvider(displayFilterAccount)
                        .setImportant(true)
                        .setCampaign("syncdisabled_single")
                        .build().also(localPclManager::saveLocalPclMessage)
            } else {
                localPclManager.deleteLocalPCLMessage(idProviderAccount)
            }
        }

        // Example: with three accounts, two of them without push and Play services available, two
        // per-account messages are saved and the unified message uses the plural form for 2.
        if (syncOffAccounts > 0) {
            val displayFilterUnifiedAccount = GenericDisplayFilterProvider(
                    PCLDisplayFilter(label = PclLocation.MAIL_LIST.locationName,
                            accountUuid = "com.meltarix.portal.ui.database.MailProvider.unified_account"))
            LocalPCLMessageBuilder(context, idProviderUnified)
                    .setTitle(context.getString(R.string.local_pcl_sync_disabled_title))
                    .setMessage(context.getString(R.string.local_pcl_sync_disabled_message_unified_account,
                            context.resources.getQuantityString(R.plurals.local_pcl_sync_disabled_accounts,
                                    syncOffAccounts)))
                    .setFirstAction(openSettingsAction())
                    .setFirstActionString(R.string.open_settings)
                    .setFirstActionHighlight(true)
                    .setSecondActionString(R.string.close)
                    .setSecondAction("close://")
                    .setImageDrawable(R.drawable.ic_sync_disabled)
                    .setDisplayFilterProvider(displayFilterUnifiedAccount)
                    .setImportant(true)
                    .setCampaign("syncdisabled_multi")
                    .build().also(localPclManager::saveLocalPclMessage)
        } else {
            localPclManager.deleteLocalPCLMessage(idProviderUnified)
        }
    }

    /**
     * With a null account, the message uses the global id, a filter for the mail list without an
     * account, and the app name in its text. With an account, the id and filter are scoped to its
     * uuid and its email goes into the text. If the email is null, the app name is used instead.
     * If the uuid is null, the id and filter stay global.
     */
    private fun createNotificationDisabledPCL(account: Account? = null): PCLMessage {
        var notificationsDisabledIdProvider = NotificationsDisabledIdProvider()
        var pclDisplayFilterProvider = GenericDisplayFilterProvider(
                PCLDisplayFilter(label = PclLocation.MAIL_LIST.locationName)
        )
        account?.uuid?.let { uuid ->
            notificationsDisabledIdProvider = NotificationsDisabledIdProvider(uuid)
            pclDisplayFilterProvider = GenericDisplayFilterProvider(
                    PCLDisplayFilter(label = PclLocation.MAIL_LIST.locationName, accountUuid = uuid)
            )
        }
        val message = account?.email?.let {
            context.getString(R.string.local_pcl_notifications_disabled_message, it)
        } ?: context.getString(R.string.local_pcl_notifications_disabled_message,
                context.getString(R.string.app_name))
        return LocalPCLMessageBuilder(context, notificationsDisabledIdProvider)
                .setTitle(R.string.local_pcl_notifications_disabled_title)
                .setMessage(message)
                .setFirstAction(openNotificationSettingsAction(account?.uuid))
                .setFirstActionString(R.string.open_settings)
                .setFirstActionHighlight(true)
                .setSecondActionString(R.string.close)
                .setSecondAction("close://")
                .setImageDrawable(R.drawable.ic_notifications_disabled)
                .setDisplayFilterProvider(pclDisplayFilterProvider)
                .setImportant(true)
                .setCampaign("notificationdisabled")
                .build()
    }

    private fun openNotificationSettingsAction(accountUuid: String?): String {
        val builder = Uri.Builder().scheme("android-intent")
                .authority("LOCAL_PCL_OPEN_NOTIFICATION")
        accountUuid?.let {
            builder.appendQueryParameter("uuid", it)
        }
        return builder.build().toString()
    }

    private fun openSettingsAction(): String {
        return Uri.Builder().scheme("action")
                .authority("OPEN_SETTINGS")
                .build().toString()
    }

    private fun openAccountSettingsAction(accountUuid: String?): String {
        val builder = Uri.Builder().scheme("action")
                .authority("OPEN_ACCOUNT_SETTINGS")
        accountUuid?.let {
            builder.appendQueryParameter("uuid", it)
        }
        return builder.build().toString()
    }
}
