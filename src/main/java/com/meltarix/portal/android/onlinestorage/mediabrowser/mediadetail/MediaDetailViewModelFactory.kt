/*
 * Builds `MediaDetailViewModel` for `ViewModelProvider`, passing on its injected dependencies
 * together with the application context and a fixed 500 ms debounce for description saves.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus

/**
 * Factory for creating [MediaDetailViewModel].
 */
class MediaDetailViewModelFactory(
    private val resourceRepository: ResourceRepository,
    private val exifDataManager: ExifDataManager,
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val timelineAlteredEventBus: TimelineAlteredEventBus,
    private val context: Context,
    private val hostApi: HostApi
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and builds a MediaDetailViewModel every time; the unchecked cast relies
     * on the caller asking for that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes the application context rather than the given context. 500L means a description
        // is saved once 500 ms pass without another edit.
        val mediaBrowserViewModel = MediaDetailViewModel(
            context.applicationContext,
            resourceNameDialogEventBus,
            exifDataManager,
            resourceRepository,
            timelineAlteredEventBus,
            descriptionUpdateFrequency = 500L, hostApi = hostApi
        )
        return mediaBrowserViewModel as T
    }
}
