/*
 * One instance of each draft sync service, all built together by DraftSyncModule.init and shared
 * by every caller; the cleaner is exposed only as the account data contract.
 */
package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer

/**
 * What the draft sync module offers the host app and the compose module.
 */
interface DraftSyncComponent {
    val draftRepo: DraftRepo
    val draftOperationEnqueuer: DraftOperationEnqueuer
    val draftsDbCleaner: AccountDataHolder
    val addressParser: AddressParser
}
