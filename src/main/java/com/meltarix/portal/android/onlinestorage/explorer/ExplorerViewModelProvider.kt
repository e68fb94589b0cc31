/*
 * Builds the explorer view model for a ViewModelProvider from the seven dependencies handed to
 * this factory's constructor. Every call to create returns a fresh model that is built from these
 * same instances, so the dependencies outlive any one model.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator

/**
 * Builds the explorer's view model from the graph's parts.
 */
class ExplorerViewModelProvider(
    private val explorerRepository: ExplorerRepository,
    private val containerEvents: ContainerEvents,
    private val devicePerformanceIndicator: DevicePerformanceIndicator,
    private val folderContentStateMachine: FolderContentStateMachine,
    private val resourceRepository: ResourceRepository,
    private val transferHelper: TransferHelper,
    private val systemPermission: SystemPermission
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws IllegalArgumentException for any class that ExplorerViewModel cannot be assigned
        // to, such as an unrelated view model.
        require(modelClass.isAssignableFrom(ExplorerViewModel::class.java)) { "Unknown view model $modelClass" }
        // The unchecked cast holds because the check above ensures T is ExplorerViewModel or a
        // supertype of it.
        return ExplorerViewModel(
            explorerRepository, containerEvents, devicePerformanceIndicator, folderContentStateMachine,
            resourceRepository, transferHelper, systemPermission
        ) as T
    }
}
