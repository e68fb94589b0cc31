/*
 * Called with the account to clean, it deletes that account's drafts through DraftRepo and then
 * removes its ETag key in DraftSyncPreference, so a later header listing for that id is sent
 * without the old ETag.
 */
package com.meltarix.portal.android.mail.draftsync

import android.content.Context
import com.meltarix.portal.android.mail.contracts.AccountCleaningData
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.draftsync.helper.DraftSyncPreference

/**
 * Drops the drafts and the listing ETag of a removed account.
 */
class DraftsDbCleaner(
    private val draftRepo: DraftRepo,
    private val draftSyncPreference: DraftSyncPreference
) : AccountDataHolder {

    override fun cleanAccountData(context: Context, accountCleaningData: AccountCleaningData) {
        draftRepo.deleteAccountDrafts(accountCleaningData.accountId)
        draftSyncPreference.removeAccount(accountCleaningData.accountId)
    }
}
