/*
 * Collects the labels in a LinkedHashMap so they come out in insertion order, joins them as
 * key=value pairs with "&", and touches the lazily provided permission store only when the account
 * has a UUID.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingDeviceInfo
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import dagger.Lazy

/**
 * Labels of the index pixel (sent once per app start): accounts, screen, crash tracking consent
 * and the default account's smart inbox permissions. Profile data only when not opted out.
 */
class IndexPixelParameters(
    private val crashTrackingOptOutPreferences: CrashTrackingOptOutPreferences,
    private val smartInboxPermissionStore: Lazy<SmartInboxPermissionStore>
) {

    fun getIndexPixelParameters(accounts: Array<Account>, accountInfo: TrackingAccountInfo, deviceInfo: TrackingDeviceInfo): String {
        // These labels are always present: 2 accounts on a 1080 by 1920 screen start the string
        // with "accounts=2&screenwidth=1080&screenheight=1920".
        val labels = linkedMapOf(
            "accounts" to accounts.size.toString(),
            "screenwidth" to deviceInfo.screenWidth.toString(),
            "screenheight" to deviceInfo.screenHeight.toString(),
            "screendensity" to deviceInfo.screenDensity.toString(),
            "crashtracking" to if (crashTrackingOptOutPreferences.isCrashTrackingAllowed) "1" else "0"
        )
        val profile = accountInfo.mobsiProfile
        if (!profile.optedOut) {
            // A null gender and an age of zero or less leave those labels out.
            profile.gender?.let { labels["gender"] = it }
            if (profile.age > 0) labels["age"] = profile.age.toString()
        }
        // Without a UUID the three si_ labels are omitted entirely; with one, each is "1" only for
        // a VALID permission and "0" for any other state or when none is stored.
        accountInfo.accountUuid?.let { uuid ->
            for ((key, type) in PERMISSIONS) {
                val permission = smartInboxPermissionStore.get().getPermission(uuid, type)
                labels[key] = if (permission?.state == PermissionStatus.VALID) "1" else "0"
            }
        }
        return labels.entries.joinToString("&") { "${it.key}=${it.value}" }
    }

    companion object {
        private val PERMISSIONS = listOf(
            "si_smartinbox" to PermissionType.SI_SMART_INBOX,
            "si_tnt" to PermissionType.SI_TRACK_AND_TRACE,
            "si_iba" to PermissionType.SI_INTEREST_BASED_ADS
        )
    }
}
