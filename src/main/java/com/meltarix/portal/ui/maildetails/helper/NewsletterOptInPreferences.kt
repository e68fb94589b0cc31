/*
 * Keeps the permission in one private SharedPreferences file, with keys prefixed by the account id
 * so several accounts share the file without clashing. State, type and version are written
 * together. Callers must check hasNewsletterOptInState first, because getNewsletterOptInState
 * throws when the state is absent.
 */
package com.meltarix.portal.ui.maildetails.helper

import android.content.Context
import androidx.core.content.edit
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType
import dagger.Reusable

/**
 * Per account: the newsletter opt-in permission (state, type, version) and whether the opt-in sheet was shown.
 */
@Reusable
class NewsletterOptInPreferences(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Checks only the state key, so a stored permission without a version still counts.
     */
    fun hasNewsletterOptInState(accountId: Long): Boolean = preferences.contains(key(accountId, KEY_STATE))

    /** The stored permission; only call when [hasNewsletterOptInState] is true. */
    fun getNewsletterOptInState(accountId: Long): PermissionData {
        // A missing value throws IllegalStateException. A stored name that matches no enum
        // constant makes valueOf throw IllegalArgumentException.
        val state = PermissionStatus.valueOf(preferences.getString(key(accountId, KEY_STATE), null)
                ?: throw IllegalStateException("No newsletter opt-in state for account $accountId"))
        val type = PermissionType.valueOf(preferences.getString(key(accountId, KEY_TYPE), null)
                ?: throw IllegalStateException("No newsletter opt-in type for account $accountId"))
        val version = preferences.getString(key(accountId, KEY_VERSION), null)
        // A missing version selects the two-argument PermissionData constructor instead of passing
        // null.
        return if (version != null) PermissionData(state, type, version) else PermissionData(state, type)
    }

    /**
     * The edit extension applies the three writes as one batch, written to disk asynchronously by
     * default.
     */
    fun storeNewsletterOptInState(accountId: Long, permissionData: PermissionData) = preferences.edit {
        putString(key(accountId, KEY_STATE), permissionData.state.name)
        putString(key(accountId, KEY_TYPE), permissionData.type.name)
        putString(key(accountId, KEY_VERSION), permissionData.version)
    }

    fun markNewsletterOptInDialogAsShown(accountId: Long) = preferences.edit {
        putBoolean(key(accountId, KEY_DIALOG_SHOWN), true)
    }

    /**
     * Example: account 7 gives the keys "7.state", "7.type", "7.version" and "7.dialog_shown".
     */
    private fun key(accountId: Long, name: String) = "$accountId.$name"

    companion object {
        private const val PREFERENCES_NAME = "newsletter_opt_in_preferences"
        private const val KEY_STATE = "state"
        private const val KEY_TYPE = "type"
        private const val KEY_VERSION = "version"
        private const val KEY_DIALOG_SHOWN = "dialog_shown"
    }
}
