/*
 * Builds timeline view model factories that all receive the same repositories, event sources and
 * helpers. Only the data source changes with the timeline type.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineMemoryDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePersistedDataSource
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper

/**
 * Builds a [TimelineViewModelFactory] whose data source depends on the requested [TimelineType]:
 * the in-memory source for search, the persisted source otherwise.
 */
class TimelineViewModelFactoryWrapper(
    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val timelinePersistedDataSource: TimelinePersistedDataSource,
    private val timelineMemoryDataSource: TimelineMemoryDataSource,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val userInfoRepository: UserInfoRepository
) {

    /**
     * Each call creates a new factory. The data sources are injected once, so every factory built
     * for the same kind of timeline shares one data source object.
     */
    fun getViewModelFactory(type: TimelineType):
            TimelineViewModelFactory = TimelineViewModelFactory(
        resourceRepository,
        pclProvider,
        containerEvents,
        transferHelper,
        timelineSearchEventBus,
        if (type == TimelineType.TIMELINE_SEARCH) {
            // Only TIMELINE_SEARCH gets the memory source. Every other TimelineType value falls
            // through to the persisted one.
            timelineMemoryDataSource
        } else {
            timelinePersistedDataSource
        },
        onlineStorageAccountManager,
        userInfoRepository
    )
}
