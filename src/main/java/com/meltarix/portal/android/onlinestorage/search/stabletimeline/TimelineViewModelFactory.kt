/*
 * Supplies TimelineViewModel to ViewModelProvider from the five dependencies held by the factory;
 * whatever modelClass is requested, a TimelineViewModel is built and cast to T.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper

class TimelineViewModelFactory(

    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineDataSource: TimelineDataSource

) : ViewModelProvider.Factory {

    /**
     * Each created view model gets the same TimelineDataSource instance held by this factory, so
     * view models from one factory share paging state, and clearing one calls the shared source's
     * onCleared.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TimelineViewModel(
            resourceRepository, pclProvider, containerEvents, transferHelper, timelineDataSource
        ) as T
    }
}
