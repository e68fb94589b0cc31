/*
 * Builds the dialog ViewModel for the currently selected account. It fetches that account's DAO,
 * wraps it in a RoomTimelineStore and passes the store along with the shared event bus.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.RoomTimelineStore
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider

class TimelineSearchDialogViewModelFactory(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val timelineItemDatabaseProvider: TimelineItemDatabaseProvider
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked, so the result is always a TimelineSearchDialogViewModel cast to
     * T. The !! throws when no account is selected.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val accountId = onlineStorageAccountManager.selectedAccountId!!
        val dao = timelineItemDatabaseProvider.provideDao(accountId)
        val roomTimelineStore = RoomTimelineStore(dao)
        return TimelineSearchDialogViewModel(roomTimelineStore, timelineSearchEventBus) as T
    }
}
