package com.meltarix.portal.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.core.app.NotificationCompat
import com.meltarix.portal.account.Account
import com.meltarix.portal.helper.IntentBuilder
import dagger.Reusable
import de.web.mobile.android.mail.R

/**
 * Helper class to create notifications that crops up in Android Notification Bar
 */
@Reusable
class MailErrorsNotificationHelper(
    private val context: Context,
    private val baseNotificationBuilder: BaseNotificationBuilder
) {

    /**
     * Shows an error notification.
     *
     * argument account The account Account for which the
     * notification will be displayed.
     * argument errorType Determines the error description shown in the notification
     * argument failedMailsCount The number of mails that were not sent.
     */
    fun showErrorNotification(account: Account, errorType: MessageSentErrorType, failedMailsCount: Int = 0) {
        val notificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationTitle = context.getString(
            R.string.message_sent_failed_notification_title
        )
        val intent: Intent =
            IntentBuilder.createIntentOpenFromIntentOrWidget(context, account.id, -1L, true)
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
        // replaces its extras, so the latest account's intent wins.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The variable holds the error description, not an account name; it is used both as the
        // collapsed text and as the expanded big-text body.
        val accountName = errorType.getErrorDescription(context, failedMailsCount)
        val builder = baseNotificationBuilder.configureNotificationBuilder(
            null,
            null,
            Color.RED,
            true,
            account.uuid,
            context
        )
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builder.setSmallIcon(R.drawable.ic_notification_single)
        builder.setContentTitle(notificationTitle)
        builder.setContentText(accountName)
        builder.setTicker(notificationTitle)
        builder.setContentIntent(pendingIntent)
        // Auto-cancel dismisses the notification once the user taps it and opens the account.
        builder.setAutoCancel(true)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(accountName))

        // Each account gets its own notification id, counting down from -1500
        notificationManager.notify(-1500 - account.accountNumber, builder.build())
    }
}
