package com.meltarix.portal.android.onlinestorage.restfsrepository

import android.content.Context

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo

/**
 * Read user information from local database.
 */
class UserInfoDbAccessor(private val context: Context) {

    /**
     * Returns the account information stored locally or null if nothing has been found.
     */
    fun fetchAccountFromDb(accountId: AccountId): Userinfo.Account? {
        // Yields, for example, the account URI followed by "/userinfo/account"; the path is
        // appended unencoded.
        val uri = Contract.getURI(accountId).buildUpon().appendEncodedPath("userinfo/account").build()
        // The cursor is closed after reading; a null cursor or an empty result both give null.
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return Userinfo.Account.fromCursor(cursor)
            }
        }

        return null
    }

    /**
     * Returns the settings information stored locally or null if nothing has been found.
     */
    fun fetchSettingsFromDb(accountId: AccountId): Userinfo.Settings? {
        val uri = Contract.getURI(accountId).buildUpon().appendEncodedPath("userinfo/settings").build()
        // As with the account, only the first row is read and a missing or empty cursor gives
        // null.
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return Userinfo.Settings.fromCursor(cursor)
            }
        }

        return null
    }
}
