/*
 * Backs a swipeable media browser: it holds the list of browsable resources and the selected
 * index, and emits LiveData events for page changes, casting, alerts, deletion progress and
 * errors. The first initialize call publishes the selected item alone, then updateResources
 * computes the full list and position on the IO dispatcher, publishes them, moves the pager and
 * casts the current item. Page selection, resource changes and deletion all go through
 * setCurrentResourceIndex and updateResources. Coroutines run in a Main-based scope with a
 * SupervisorJob, which onCleared cancels.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.DataHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class MediaBrowserViewModel(
    private var tracker: Tracker,
    private var downloadUrlRepository: DownloadUrlRepository,
    private var resourceRepository: ResourceRepository,
    private val timelineAlteredEventBus: TimelineAlteredEventBus,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
) : ViewModel() {

    /**
     * Holds the pending download-URI fetch for a video, so a newer cast can cancel a fetch that is
     * still running.
     */
    var uriLoadingJob: Job? = null
    val resources = MutableLiveData<List<ResourceBasic>>()
    val deleteProgressDialog = MutableLiveData<Boolean>()
    val exception = SingleLiveData<Exception>()
    val alertMessage = SingleLiveData<Int>()
    val castResource = SingleLiveData<ResourceBasic>()
    var viewPagerPageChanger: MutableLiveData<Int> = MutableLiveData()
    var lastItemDeleted: SingleLiveData<Void> = SingleLiveData()

    private var currentResourceIndex = 0

    /**
     * Indexes at or past the end, or any index while the list is unset, become 0; for example, a
     * list of 3 with value 3 gives 0.
     */
    private fun setCurrentResourceIndex(value: Int) {
        currentResourceIndex = if (resources.value == null || value >= resources.value!!.size) {
            0
        } else {
            value
        }
    }

    /**
     * Uses !!, so it needs resources to hold a list; initialize publishes one before any later
     * call reads it.
     */
    private val currentResource: ResourceBasic
        get() = resources.value!![currentResourceIndex]

    private var isInitialized = false

    /**
     * The isInitialized check ignores repeat calls.
     */
    fun initialize(
        initialSelection: Int,
        selectedResource: ResourceBasic,
        initialResources: List<ResourceBasic>
    ) = viewModelScope.launch {
        if (!isInitialized) {
            isInitialized = true
            // Because the list is still unset at this point, this stores 0; the real position is
            // set inside updateResources.
            setCurrentResourceIndex(initialSelection)
            // Publishing the selected item alone lets the pager show it at once and keeps
            // currentResource valid while the full list is computed.
            resources.value = listOf(selectedResource)
            updateResources(selectedResource, initialResources)
        }
    }

    internal suspend fun updateResources(
        selectedResource: ResourceBasic,
        unfilteredResources: List<ResourceBasic>
    ) {
        val (resources, position) = getMediaAndSelectedResourcePositionFromList(
            unfilteredResources,
            selectedResource
        )
        // On an empty result the previous list stays published, so the index below is clamped
        // against that older list.
        if (resources.isEmpty()) {
            alertMessage.value = R.string.cloud_toast_error_showing_image
        } else {
            this.resources.value = resources
        }
        setCurrentResourceIndex(position)
        viewPagerPageChanger.value = currentResourceIndex
        castResource(currentResource.toResource())
    }

    internal suspend fun getMediaAndSelectedResourcePositionFromList(
        resources: List<ResourceBasic>,
        selectedResource: ResourceBasic
    ): ResourcesWithSelectedPosition {
        // Runs the computation off the main thread; the caller resumes on its own dispatcher,
        // where LiveData can be set directly.
        return withContext(ioDispatcher) {
            computeMediaAndSelectedResourcePosition(resources, selectedResource)
        }
    }

    /**
     * Handle resources (media) selection
     */
    fun onPageSelected(position: Int) = viewModelScope.launch {
        // Tracks only a real page change, not a repeat selection of the page already shown.
        if (position != currentResourceIndex) {
            tracker.callTracker(TrackerSection.ACTION_GALLERY_VIEW_OPEN)
        }
        setCurrentResourceIndex(position)

        // Cast the newly selected resource
        castResource(currentResource.toResource())

        // Post current resource as sticky event
        EventBus.getDefault()
            .postSticky(PreviewFragmentSelectedEvent(currentResource.toResource()))
    }

    fun onResourceChanged(changedResource: Resource) = viewModelScope.launch {
        if (currentResource != changedResource) {
            // Copies the stored list into a new ArrayList so the replacement below leaves it
            // untouched; a null list gives an empty copy.
            val dataHelperImageBrowserList =
                DataHelper.getResources(DataHelper.DataType.IMAGE_BROWSER) ?: ArrayList()
            val imageBrowserList = ArrayList<ResourceBasic>()
            imageBrowserList.addAll(dataHelperImageBrowserList)
            val index = imageBrowserList.indexOf(currentResource)
            // If the current item is not in the list, the list is passed on unchanged and
            // updateResources looks up changedResource itself.
            if (index >= 0) {
                imageBrowserList[index] = changedResource
            }
            updateResources(changedResource, imageBrowserList)
        }
    }

    fun startSharingPickerActivity(activity: Activity) {
        SharingPickerActivity.start(activity, currentResource.toResource(), 981)
    }

    fun castCurrentResource() = viewModelScope.launch {
        castResource(currentResource.toResource())
    }

    /**
     * coroutineScope makes the caller suspend until the launched fetch finishes, so a video cast
     * completes before castResource returns.
     */
    internal suspend fun castResource(item: Resource) = coroutineScope {
        if (MimeUtils.isVideo(item.mimeType)) {
            uriLoadingJob?.cancel()
            // castResource is emitted once the fetch returns, whatever its Result holds.
            uriLoadingJob = launch {
                downloadUriForResource(item)
                castResource.value = item
            }
        } else {
            castResource.value = item
        }
    }

    internal suspend fun downloadUriForResource(item: Resource): Result<Uri, Exception> {
        return withContext(ioDispatcher) {
            downloadUrlRepository.getDownloadUriForResource(item)
        }
    }

    fun deleteCurrentItem() = viewModelScope.launch {
        deleteProgressDialog.value = true
        try {
            // Takes a snapshot so the same object is trashed and removed from the list even if the
            // index changes meanwhile.
            val currentResource = currentResource
            resourceRepository.moveToTrashOrDelete(currentResource)
            val updatedResources = removeResourceFromTheList(currentResource)
            deleteProgressDialog.value = false
            Timber.d("Resource successfully moved to the trash")
            alertMessage.value = R.plurals.cloud_info_files_deleted
            if (updatedResources.isNotEmpty()) {
                // The index was already moved back one; for example, deleting index 2 from three
                // items leaves index 1 in a list of two.
                updateResources(updatedResources[currentResourceIndex], updatedResources)
            } else {
                // When no items remain, the published list is not updated; the screen is told
                // through lastItemDeleted instead.
                lastItemDeleted.value = null
            }
            timelineAlteredEventBus.post()
        } catch (e: Exception) {
            deleteProgressDialog.value = false
            exception.value = e
        }
    }

    internal suspend fun removeResourceFromTheList(resource: ResourceBasic): ArrayList<ResourceBasic> {
        return withContext(ioDispatcher) {
            // Works on a copy so the published list changes only when updateResources sets the new
            // one.
            val resources = ArrayList(resources.value!!)
            resources.remove(resource)
            // Steps back to the previous item, so [a,b,c] with b selected ends on a; deleting at
            // index 0 keeps 0, so the next item slides into place.
            if (resources.isNotEmpty() && currentResourceIndex != 0) {
                setCurrentResourceIndex(currentResourceIndex - 1)
            }
            resources
        }
    }

    override fun onCleared() {
        // The scope is passed in rather than taken from the lifecycle library, so it has to be
        // cancelled here.
        viewModelScope.cancel()
    }
}
