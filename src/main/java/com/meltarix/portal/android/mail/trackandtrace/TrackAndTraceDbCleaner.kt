/*
 * Shares the module's store with TrackAndTraceRepo, so orders removed here are gone for the repo
 * too.
 */
package com.meltarix.portal.android.mail.trackandtrace

import android.content.Context
import com.meltarix.portal.android.mail.contracts.AccountCleaningData
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceOrderStore

/** Removes the stored orders of a deleted account. */
class TrackAndTraceDbCleaner(private val store: TrackAndTraceOrderStore) : AccountDataHolder {

    override fun cleanAccountData(context: Context, accountCleaningData: AccountCleaningData) {
        // Only the account UUID from the cleaning data is used; the context is not.
        store.removeAccount(accountCleaningData.accountUuid)
    }
}
