/*
 * Hands out a cached TimelineStoreUpdater per account, each built over a RoomTimelineStore backed
 * by that account's DAO, so all callers for one account share one updater and its snapshot.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId

/**
 * Provides one [TimelineStoreUpdater] per account; records are account bound, not device-bound.
 */
class TimelineStoreUpdaterProvider(
    val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val timelineItemDatabaseProvider: TimelineItemDatabaseProvider
) {

    private val stores = HashMap<String, TimelineStoreUpdater>()

    /**
     * Fails with a NullPointerException when no account is selected.
     */
    fun provideForCurrentAccount(): TimelineStoreUpdater = provide(onlineStorageAccountManager.selectedAccountId!!)

    fun provide(accountId: AccountId): TimelineStoreUpdater {
        // The cache is keyed by the account id's value and filled on the first request for that
        // account.
        return stores[accountId.value] ?: TimelineStoreUpdater(RoomTimelineStore(timelineItemDatabaseProvider.provideDao(accountId)))
            .also {
                stores[accountId.value] = it
            }
    }
}
