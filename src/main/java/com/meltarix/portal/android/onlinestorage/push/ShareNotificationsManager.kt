/*
 * Builds, shows and cancels notifications about files added to shares, one notification channel
 * for all of them. Every notification uses the same fixed id, and the tag tells them apart. On
 * Android M and later the tag combines account and share, so each share gets its own notification
 * and an account's notifications can be found by scanning the active ones. Below M the tag is only
 * the account id, so each account has a single notification that newer messages replace. Tapping a
 * notification opens the host's launcher activity on the shares screen of that account and share.
 */
package com.meltarix.portal.android.onlinestorage.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.service.notification.StatusBarNotification

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.injection.ApplicationComponent
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragmentLaunchParams
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

import timber.log.Timber

class ShareNotificationsManager(
    val context: Context,
    val notificationManager: NotificationManager,
    val tracker: Tracker
) {

    fun showNotification(message: WritableShareChangeInfo) {
        val notification = buildNotification(message)

        val tagForNotification = getTagForNotification(message.accountId, message.resourceId)
        Timber.d("adding notification, tag: $tagForNotification");
        tracker.callTracker(TrackerSection.ACTION_NOTIFICATION_SHARE_UPDATE_SHOW)
        // Posting with an existing tag and id replaces that notification instead of adding another
        // one.
        notificationManager.notify(tagForNotification, SHARES_PUSH_NOTIFICATION_ID, notification)
    }

    private fun buildNotification(message: WritableShareChangeInfo): Notification {
        // Grouping by account lets the system bundle all share notifications of one account.
        val groupId = getNotificationGroupId(message.accountId)
        val smallIcon: Int = R.drawable.cloud_ic_notification_icon
        val notificationTitle = getMessageTitle(message)
        val messageBody = getMessageBody(message)

        // On Android O and later this channel id must already exist through createChannel, or the
        // notification is not shown.
        val builder = NotificationCompat.Builder(context, SHARES_CHANNEL_ID).apply {
            color = ContextCompat.getColor(context, R.color.cloud_brand_color)
            priority = NotificationCompat.PRIORITY_DEFAULT
            setContentTitle(notificationTitle)
            setContentText(messageBody)
            setSmallIcon(smallIcon)
            setAutoCancel(true)
            setContentIntent(getShareIntent(message))
            setGroup(groupId)
        }
        return builder.build()
    }

    private fun getMessageBody(message: WritableShareChangeInfo): String {
        // Example: a count of 3 gives the multiple-files text with "3" and the resource name; a
        // count of 1 or 0 gives the single-file text.
        return if (message.changedFilesCount() > 1) {
            context.resources.getString(
                    R.string.cloud_push_shares_multiple_files_added,
                    message.changedFilesCount().toString(),
                    message.resourceName
            )
        } else {
            context.resources.getString(
                    R.string.cloud_push_shares_one_file_added,
                    message.resourceName
            )
        }
    }

    private fun getMessageTitle(message: WritableShareChangeInfo) : String {
        // The plural form of the title is chosen from the changed-file count.
        return context.resources
                .getQuantityString(R.plurals.cloud_push_shares_new_file_title, message.changedFilesCount())
    }

    private fun getNotificationGroupId(accountId: String): String {
        // Example: account "abc" gives group "abc_shares_pushes".
        return accountId + "_shares_pushes"
    }

    private fun getShareIntent(message: WritableShareChangeInfo): PendingIntent {
        val applicationComponent: ApplicationComponent = ComponentProvider.getApplicationComponent()
        val hostApi: HostApi = applicationComponent.getHostApi()
        val intent: Intent = hostApi.launcherActivityIntent
        intent.action = "SWITCH_TO_ONLINE_STORAGE_TAB"
        intent.putExtra("ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET", "TARGET_SHARES_FRAGMENT")
        // Intent extras are ignored when the system matches PendingIntents, so this per-share data
        // URI keeps the pending intents of different shares apart despite the shared request code.
        intent.data = Uri.parse("${message.accountId}/${message.resourceId}")
        intent.putExtra("SHARES_FRAGMENT_LAUNCH_PARAMS", SharesFragmentLaunchParams(shareId = message.resourceId, shareName = message.resourceName, accountId = message.accountId, listOfFiles = true))
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent with the
        // ones from this intent.
        return PendingIntent.getActivity(context, 125, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * NotificationChannel and createNotificationChannel exist only from API 26.
     */
    fun createChannel() {
        val smartDriveName = context.getString(R.string.cloud_drawer_app_name)
        val channelName = context.getString(R.string.cloud_push_shares_channel_name, smartDriveName)
        val channel = NotificationChannel(SHARES_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            setShowBadge(true)
        }
        notificationManager.createNotificationChannel(channel)
    }

    @SuppressLint("NewApi")
    fun dismissNotifications(accountId: AccountId) {
        Timber.d("canceling notifications for: ${accountId.value}");
        // On M and later, cancels every active notification whose tag starts with the account id;
        // below M, the single notification tagged with the account id is cancelled.
        if (API_ALLOWS_TRAVERSING_NOTIFICATIONS) {
            val notificationsToRemove = arrayListOf<StatusBarNotification>()
            for (notification in notificationManager.activeNotifications) {
                if (notification.tag.startsWith(accountId.value)) {
                    notificationsToRemove.add(notification)
                }
            }
            notificationsToRemove.forEach { notification ->
                notificationManager.cancel(notification.tag, notification.id)
            }
        } else {
            notificationManager.cancel(accountId.value, SHARES_PUSH_NOTIFICATION_ID)
        }
    }

    @SuppressLint("NewApi")
    fun dismissNotification(accountId: AccountId, shareResourceId: String) {
        Timber.d("canceling notification for: $shareResourceId");
        // Below M the tag is only the account id, so this cancels the account's one notification
        // whatever the share id is.
        notificationManager.cancel(getTagForNotification(accountId.value, shareResourceId), SHARES_PUSH_NOTIFICATION_ID)
    }

    private fun getTagForNotification(accountId: String, shareId: String): String {
        // Example: account "a1" and share "s9" give "a1 s9" on M and later, and only "a1" below M.
        return if (API_ALLOWS_TRAVERSING_NOTIFICATIONS) {
            "${accountId} ${shareId}"
        } else {
            accountId
        }
    }

    companion object {
        const val SHARES_CHANNEL_ID = "OnlineStorage.SharesPush"
        const val SHARES_PUSH_NOTIFICATION_ID = 65134
        /**
         * NotificationManager.getActiveNotifications is available only from API 23, which is what
         * this flag checks.
         */
        val API_ALLOWS_TRAVERSING_NOTIFICATIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M // Marshmallow
    }
}
