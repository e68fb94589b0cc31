/*
 * Holds the timeline search dialog's state: the current search params and the list of selectable
 * years, each exposed as read-only LiveData. initialize must run first. It either restores both
 * values from a saved Bundle or derives defaults on the IO dispatcher from the store's date bounds
 * and any given params. The year pickers and the photo/video toggles then copy the current params
 * with one field changed and post the copy. Every value the params LiveData takes is forwarded to
 * the event bus.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchMediaType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.RoomTimelineStore
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimelineSearchDialogViewModel(
    private val roomTimelineStore: RoomTimelineStore,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
) : ViewModel() {

    private val timelineSearchParams = MutableLiveData<TimelineSearchParams>()
    val timelineSearchParamsLiveData: LiveData<TimelineSearchParams> = timelineSearchParams

    private val yearRange = MutableLiveData<ArrayList<Int>>()
    val yearRangeLiveData: LiveData<ArrayList<Int>> = yearRange

    /**
     * Makes initialize idempotent, so a second call does not add a second bus observer or
     * overwrite the current state.
     */
    private var initialized = false

    fun initialize(savedInstanceState: Bundle?, initialParams: TimelineSearchParams?) {
        if (!initialized) {
            initialized = true

            // This observer is never removed, so each later params value, including the ones
            // posted by the year and media-type setters, reaches the bus.
            timelineSearchParams.observeForever { timelineSearchEventBus.post(it) }

            // A saved year range marks a restored state, and the params are then read from the
            // same Bundle instead of being rebuilt from the store.
            val yearRangeFromBundle = savedInstanceState?.getIntegerArrayList(STATE_YEAR_RANGE)
            if (yearRangeFromBundle != null) {
                yearRange.value = yearRangeFromBundle
                timelineSearchParams.value = savedInstanceState.getParcelable(STATE_SEARCH_PARAMS)
            } else {
                initDefaultSearchParams(initialParams)
            }
        }
    }

    /**
     * Queries the store off the main thread and publishes the results with postValue, so both
     * LiveData values are still unset when initialize returns.
     */
    private fun initDefaultSearchParams(searchParams: TimelineSearchParams?) =
        viewModelScope.launch {
            withContext(ioDispatcher) {

                val defaultTimeMin = Calendar.getInstance().apply {
                    timeInMillis = roomTimelineStore.getMaxDate()
                }

                val defaultTimeMax = Calendar.getInstance().apply {
                    timeInMillis = roomTimelineStore.getMinDate()
                }

                // The upper year comes from the store's max date and the lower year from its min
                // date; if the lower year is later than the upper one, the range list stays empty.
                val defaultMaxYear = defaultTimeMin.get(Calendar.YEAR)
                val minYear = defaultTimeMax.get(Calendar.YEAR)
                val yearRange = ArrayList<Int>()
                // For example, a min date in 2019 and a max date in 2021 give [2019, 2020, 2021].
                for (year in minYear..defaultMaxYear) {
                    yearRange.add(year)
                }

                val defaultParams = searchParams ?: TimelineSearchParams()
                // With neither year given, both bounds are set to the full range. The next two
                // steps fill in a single missing bound, so a given fromYear of 2020 with the range
                // above yields 2020..2021.
                val fullYearsScopeParams =
                    if (defaultParams.toYear == null && defaultParams.fromYear == null) {
                        defaultParams.copy(fromYear = minYear, toYear = defaultMaxYear)
                    } else {
                        defaultParams
                    }

                val fromYearSetParams = if (fullYearsScopeParams.fromYear == null) {
                    fullYearsScopeParams.copy(fromYear = minYear)
                } else {
                    fullYearsScopeParams
                }

                val toYearSetParams = if (fromYearSetParams.toYear == null) {
                    fromYearSetParams.copy(toYear = defaultMaxYear)
                } else {
                    fromYearSetParams
                }

                // Carry over geo search values from the given params
                val geoSearchSetParams =
                    if (searchParams?.geoSearchByText?.isNotBlank() == true
                        && toYearSetParams.geoSearchByText == null
                    ) {
                        toYearSetParams.copy(geoSearchByText = searchParams.geoSearchByText)
                    } else {
                        toYearSetParams
                    }

                // The given id lands in the geoSearch field of the result.
                val geoSearchById =
                    if (searchParams?.geoSearchById != null) {
                        geoSearchSetParams.copy(geoSearch = searchParams.geoSearchById)
                    } else {
                        geoSearchSetParams
                    }

                this@TimelineSearchDialogViewModel.yearRange.postValue(yearRange)
                this@TimelineSearchDialogViewModel.timelineSearchParams.postValue(geoSearchById)
            }
        }

    /**
     * Posts only when the year actually changes. The current fromYear must already be set, or the
     * !! throws.
     */
    fun toYearSelected(toYear: Int) {
        if (timelineSearchParams.value?.toYear == null
            || toYear != timelineSearchParams.value?.toYear
        ) {
            val fromYear = timelineSearchParams.value?.fromYear
            onTimeRangeChanged(fromYear!!, toYear)
        }
    }

    /**
     * Mirrors toYearSelected: it requires an existing toYear and posts only when fromYear differs.
     */
    fun fromYearSelected(fromYear: Int) {
        if (timelineSearchParams.value?.fromYear == null
            || fromYear != timelineSearchParams.value?.fromYear
        ) {
            val toYear = timelineSearchParams.value?.toYear
            onTimeRangeChanged(fromYear, toYear!!)
        }
    }

    /**
     * If no params are set yet, the copy is null and null is posted.
     */
    private fun onTimeRangeChanged(fromYear: Int, toYear: Int) {
        val newParams = timelineSearchParams.value?.copy(
            fromYear = fromYear,
            toYear = toYear
        )
        this.timelineSearchParams.postValue(newParams)
    }

    fun toggleVideos() {
        toggleSearchMediaType(SearchMediaType.VIDEOS)
    }

    fun togglePhotos() {
        toggleSearchMediaType(SearchMediaType.PHOTOS)
    }

    /**
     * Clicking the already active type resets the filter to ALL. For example, togglePhotos while
     * mType is PHOTOS gives ALL, and toggleVideos then gives VIDEOS.
     */
    private fun toggleSearchMediaType(clickedType: SearchMediaType) {
        val type = if (clickedType == timelineSearchParams.value?.mType) {
            SearchMediaType.ALL
        } else {
            clickedType
        }
        val newParams = timelineSearchParams.value?.copy(mType = type)
        this.timelineSearchParams.postValue(newParams)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any defaults computation that is still running, so it cannot post after the
        // ViewModel is cleared.
        viewModelScope.cancel()
    }

    /**
     * Writes both values under the keys that initialize reads back on restore.
     */
    fun onSaveInstanceState(outState: Bundle) {
        outState.putIntegerArrayList(STATE_YEAR_RANGE, yearRange.value)
        outState.putParcelable(STATE_SEARCH_PARAMS, timelineSearchParams.value)
    }

    companion object {
        const val STATE_YEAR_RANGE = "STATE_YEAR_RANGE"
        const val STATE_SEARCH_PARAMS = "STATE_SEARCH_PARAMS"
    }
}
