/*
 * Builds MediaBrowserViewModel from the activity's injected tracker and repositories, so the
 * activity must be injected before the view model is first requested.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MediaBrowserViewModelFactory(private val activity: MediaBrowserActivity) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MediaBrowserViewModel(
                activity.tracker,
                activity.downloadUrlRepository,
                activity.resourceRepository,
                activity.timelineAlteredEventBus) as T
    }
}
