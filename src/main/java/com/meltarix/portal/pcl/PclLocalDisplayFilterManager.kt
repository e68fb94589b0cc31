/*
 * Keeps one set of allowed account uuids per local tag in a private SharedPreferences file. Each
 * update method filters all accounts with its own condition and overwrites that tag's set.
 * isAllowed reads the same file statically, so writer and reader must keep using prefs() and the
 * same tag names.
 */
package com.meltarix.portal.pcl

import android.app.Application
import android.content.Context
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ui.post.PostAviseUserState

/**
 * Some downloaded PCLs (by tag) may only show for accounts in a state only the device knows:
 * mailbox nearly full (mail upselling), Post Avise not set up (sunrise) or TAN reminder due.
 * This keeps, per tag, the uuids of the accounts for which the PCL may show; the display filter
 * validator asks [isAllowed].
 */
class PclLocalDisplayFilterManager(
    private val pclProvider: PCLProvider,
    private val preferences: Preferences,
    private val application: Application
) {

    fun updateMailUpsellPclDisplayFilter() = update(TAG_MAIL_UPSELL) { account ->
        val quota = account.mailaccountQuota
        // Allowed when the quota is known and free space is below the largest mail size. Example:
        // 5 MB free with a 20 MB maximum allows it; an account with no quota is never allowed.
        quota != null && quota.freeSpace < quota.maxMailSizeBytes
    }

    fun updatePostAviseSunrisePclDisplayFilter() = update(TAG_POST_AVISE_SUNRISE) { account ->
        account.postAviseUserState == null || account.postAviseUserState == PostAviseUserState.UNKNOWN
    }

    fun updatePostAviseTanReminderPclDisplayFilter() = update(TAG_POST_AVISE_TAN_REMINDER) { account ->
        account.postAviseUserState == PostAviseUserState.TAN_REQUESTED_SHOW_REMINDER
    }

    /** Recomputes all locally filtered PCLs, e.g. after new user data or quota arrived. */
    fun cleanUpLocallyFilteredMailPcls() {
        updateMailUpsellPclDisplayFilter()
        updatePostAviseSunrisePclDisplayFilter()
        updatePostAviseTanReminderPclDisplayFilter()
    }

    private fun update(tag: String, condition: (Account) -> Boolean) {
        // Accounts without a uuid are dropped. When no account matches, the stored set is empty
        // and the PCL is hidden for everyone.
        val allowed = preferences.accounts.filter(condition).mapNotNull { it.uuid }.toSet()
        // apply() writes to disk in the background but updates the in-memory values at once, so
        // isAllowed in the same process sees the new set immediately.
        prefs(application).edit().putStringSet(tag, allowed).apply()
    }

    companion object {
        const val TAG_MAIL_UPSELL = "mail_upsell"
        const val TAG_POST_AVISE_SUNRISE = "postavise_sunrise"
        const val TAG_POST_AVISE_TAN_REMINDER = "postavise_tan_reminder"
        private val TAGS = setOf(TAG_MAIL_UPSELL, TAG_POST_AVISE_SUNRISE, TAG_POST_AVISE_TAN_REMINDER)

        private fun prefs(context: Context) = context.getSharedPreferences("pcl_local_display_filter", Context.MODE_PRIVATE)

        /** Untagged PCLs and other tags are always allowed; locally filtered ones only for listed accounts. */
        @JvmStatic
        fun isAllowed(context: Context, tag: String?, accountUuid: String?): Boolean {
            if (tag == null || tag !in TAGS) return true
            // A known tag that was never written reads as the empty default, which hides the PCL.
            // A null uuid is never allowed.
            return accountUuid != null && prefs(context).getStringSet(tag, emptySet())!!.contains(accountUuid)
        }
    }
}
