/*
 * Reads the content-size quota row for one account through the ContentResolver and returns its
 * current value.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import android.content.Context
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition

/**
 * Reads the storage quota of an account from the local database, where the last user info download left it.
 */
class QuotaRepository(private val context: Context) {

    /**
     * The bytes the account stores, or 0 while no user info has been downloaded.
     */
    fun getStorageUsageInBytes(account: OnlineStorageAccount): Long {
        // The selection "quota = ?" with CONTENT_SIZE picks that one row, and the null projection
        // returns all columns for QuotaDefinition to read. use closes the cursor even on the early
        // return.
        context.contentResolver.query(
            Contract.getBaseQuotaUri(account.accountId),
            null,
            "quota = ?",
            arrayOf(Contract.QUOTA_TYPES.CONTENT_SIZE.value),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return QuotaDefinition(cursor).current
            }
        }
        // A null cursor and an empty result both end up here as 0.
        return 0L
    }
}
