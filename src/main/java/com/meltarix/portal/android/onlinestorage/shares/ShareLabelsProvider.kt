/*
 * Turns share flags and expiry times into localized strings from the module's resources.
 * ShareExpirityDecider separates past dates from future ones so that each gets its own wording.
 * Dates use the device's short date format for the user's locale.
 */
package com.meltarix.portal.android.onlinestorage.shares

import android.content.Context
import android.text.format.DateFormat
import com.meltarix.portal.android.onlinestorage.module.R
import java.util.Date

/**
 * The texts that describe a share: whether it is active, until when, and what its link allows.
 */
class ShareLabelsProvider(private val context: Context, private val shareExpirityDecider: ShareExpirityDecider) {

    fun getShareStatusText(isExpired: Boolean): String =
        context.getString(if (isExpired) R.string.cloud_share_status_expired else R.string.cloud_share_status_active)

    /**
     * The order matters: 0 or less is caught first as never expiring, and only then does the
     * decider split past from future. For example, a time one day ago gives the expired-on text
     * with that date.
     */
    fun getShareExpirationFullText(expirationDateMillis: Long): String = when {
        expirationDateMillis <= 0 -> context.getString(R.string.cloud_share_never_expires)
        shareExpirityDecider.isExpired(expirationDateMillis) ->
            context.getString(R.string.cloud_share_expired_on, formatDate(expirationDateMillis))
        else -> context.getString(R.string.cloud_share_expires_on, formatDate(expirationDateMillis))
    }

    fun getSharePermissionText(writable: Boolean): String =
        context.getString(if (writable) R.string.cloud_share_permission_write else R.string.cloud_share_permission_read)

    /** The expiration date alone, for texts that say "expires on …" themselves. */
    fun getShareExpirationDateText(expirationDateMillis: Long): String = formatDate(expirationDateMillis)

    /**
     * External shares use the same full expiry text as internal ones.
     */
    fun getExternalShareExpirationDateText(expirationDateMillis: Long): String = getShareExpirationFullText(expirationDateMillis)

    fun getExternalSharePermissionText(writable: Boolean): String =
        context.getString(if (writable) R.string.cloud_external_share_permission_write else R.string.cloud_external_share_permission_read)

    private fun formatDate(millis: Long): String = DateFormat.getDateFormat(context).format(Date(millis))
}
