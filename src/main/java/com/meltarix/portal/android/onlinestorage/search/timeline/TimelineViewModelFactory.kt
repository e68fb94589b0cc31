/*
 * Supplies TimelineViewModel instances to a ViewModelProvider and holds the eight dependencies
 * that model is built with. Every call to create hands over the same instances this factory was
 * given. So models from one factory share the repositories, the event bus and the paged data
 * source.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper

class TimelineViewModelFactory(
        private val resourceRepository: ResourceRepository,
        private val pclProvider: PCLProvider,
        private val containerEvents: ContainerEvents,
        private val transferHelper: TransferHelper,
        private val timelineSearchEventBus: TimelineSearchEventBus,
        private val timelineDataSource: PagedDataSource<TimelineItem>,
        private val onlineStorageAccountManager: OnlineStorageAccountManager,
        private val userInfoRepository: UserInfoRepository
) : ViewModelProvider.Factory {

    /**
     * modelClass is never consulted: the result is always a TimelineViewModel, and the unchecked
     * cast to T is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Arguments are passed by name, so reordering the constructor parameters does not silently
        // swap dependencies of the same type.
        return TimelineViewModel(
                resourceRepository = resourceRepository,
                pclProvider = pclProvider,
                containerEvents = containerEvents,
                transferHelper = transferHelper,
                timelineSearchEventBus = timelineSearchEventBus,
                timelineDataSource = timelineDataSource,
                onlineStorageAccountManager = onlineStorageAccountManager,
                userInfoRepository = userInfoRepository

        ) as T
    }
}
