/*
 * Pages the photo timeline for search from memory, fetching resources from the search repository
 * and interleaving date section entries. loadInitial fixes a sync point from the newest resource
 * by creation date, fetches the first page and the per-day counts, publishes the scrollbar legend,
 * and derives the page layout from those counts. loadRange fetches later pages with the stored
 * sync point, params and counts, so it depends on loadInitial having run. updateSearchParams swaps
 * the params and invalidates the source.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import androidx.lifecycle.MutableLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistency
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring
import com.meltarix.portal.android.onlinestorage.search.PagedResources
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.InitialLoad
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PageLoad
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Date
import java.util.TreeMap
import timber.log.Timber

/**
 * The last constructor argument tells the base class which items are Placeholder entries.
 */
class TimelineMemoryDataSource constructor(
    networkResponseInconsistencyDetector: NetworkResponseInconsistencyDetector,
    private val searchRepository: SearchRepository,
    private val dailyAggregationConverter: DailyAggregationConverter,
    private val timelineInconsistencyMonitoring: TimelineInconsistencyMonitoring
) : PagedDataSource<TimelineItem>(
    PAGE_SIZE,
    CONCURRENT_PAGE_LOAD_THRESHOLD,
    SCROLL_REACTION_INTERVAL_MILLIS,
    networkResponseInconsistencyDetector,
    { item: TimelineItem -> item is TimelineItem.Placeholder }
) {

    companion object {
        /**
         * Passed to the base class as the page size, and also used by loadInitial to cut the
         * aggregation into pages regardless of its pageSize argument.
         */
        const val PAGE_SIZE = 300
        const val CONCURRENT_PAGE_LOAD_THRESHOLD = 3
        private const val SCROLL_REACTION_INTERVAL_MILLIS = 50
    }

    override val ignoreNetworkConnectionErrors = false

    override val legendState: MutableLiveData<LegendState> = MutableLiveData()

    // Holds the per-day resource counts from the last loadInitial. It starts empty and is
    // replaced, not merged, on each initial load. loadRange uses it to place section entries.
    var dailyAggregation: Map<Date, Int> = TreeMap()

    // Holds -1 until loadInitial sets it. Every later page request passes the same value as the
    // initial one.
    private var syncPointMillis = -1L
    private var timelineSearchParams = TimelineSearchParams()

    // This source supplies no preview items, whatever loadSize is.
    override fun loadPreview(loadSize: Int): List<TimelineItem> {
        return listOf()
    }

    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    override fun loadInitial(
        requestedStartPosition: Int,
        pageSize: Int
    ): InitialLoad<TimelineItem> {
        val resource = searchRepository.searchLatestByCreationDateResource()
        Timber.d("Got a resource for Sync Point: $resource")
        // The newest resource's server creation time becomes the sync point shared by the first
        // page, the aggregation and every later page request.
        syncPointMillis = resource.serverCreationMillis

        val resultOfRequest = searchRepository.getPhotoTimeline(
            requestedStartPosition,
            pageSize,
            syncPointMillis,
            timelineSearchParams
        )

        dailyAggregation = searchRepository.getPhotoTimelineDailyAggregation(
            syncPointMillis,
            timelineSearchParams
        )

        legendState.postValue(dailyAggregationConverter.transformToLegendState(dailyAggregation))

        val pages = dailyAggregationConverter.transformToPages(dailyAggregation, PAGE_SIZE)

        val timelineSectionCount = dailyAggregation.count()
        /*
        The pages built from the daily aggregation are expected to hold exactly
        totalItemCount resources plus one item per section; a mismatch is reported.
         */
        val calculatedSizeCount = pages.map { it.size }.sum()
        // For example, 10 resources over 3 days should give pages summing to 13 items. A sum of 12
        // would be reported.
        logExceptionalCase(resultOfRequest, timelineSectionCount, calculatedSizeCount, dailyAggregation)

        // Returns a single loaded page with sections merged in from requestedStartPosition,
        // together with the total resource count and the page layout computed from the
        // aggregation.
        return InitialLoad.NetworkResult(
            listOf(
                dailyAggregationConverter.addSectionsToCurrentPageWithResources(
                    dailyAggregation,
                    resultOfRequest.resources,
                    requestedStartPosition
                )
            ),
            resultOfRequest.totalItemCount,
            pages
        )
    }

    private fun logExceptionalCase(
        resultOfRequest: PagedResources,
        timelineSectionsCount: Int,
        calculatedListSize: Int,
        dailyAggregation: Map<Date, Int>
    ) {
        // This only logs and reports; the load result is returned unchanged either way.
        if (resultOfRequest.totalItemCount + timelineSectionsCount != calculatedListSize) {
            Timber.e("Photo timeline list contains ${resultOfRequest.totalItemCount} resources + $timelineSectionsCount sections, while aggregation list contains $calculatedListSize item")
            // The monitoring record carries the reported resource total, the sum of the daily
            // counts and the number of days, so the two totals can be compared.
            timelineInconsistencyMonitoring.track(
                TimelineInconsistency(
                "EXPERIMENTAL_MEMORY",
                resultOfRequest.totalItemCount,
                dailyAggregation.values.sum(),
                dailyAggregation.size
            )
            )
            CrashInfo.submitHandledCrash(
                IllegalArgumentException("Photo timeline list has different size than aggregation list"),
                "Photo timeline list contains ${resultOfRequest.totalItemCount} resources  + $timelineSectionsCount sections, while aggregation list contains $calculatedListSize item"
            )
        }
    }

    @Throws(SmartDriveException::class, InterruptedIOException::class)
    override fun loadRange(
        startPosition: Int,
        loadSize: Int,
        ignoreListsSizeInconsistency: Boolean
    ): PageLoad {

        // Reuses the sync point and search params from the last initial load.
        // ignoreListsSizeInconsistency is not consulted here.
        val resultOfRequest = searchRepository.getPhotoTimeline(
            startPosition,
            loadSize,
            syncPointMillis,
            timelineSearchParams
        )

        // Sections come from the dailyAggregation stored by loadInitial, offset by startPosition.
        return PageLoad.Result(
            dailyAggregationConverter.addSectionsToCurrentPageWithResources(
                dailyAggregation,
                resultOfRequest.resources,
                startPosition
            )
        )
    }

    override fun updateSearchParams(timelineSearchParams: TimelineSearchParams) {
        this.timelineSearchParams = timelineSearchParams
        // The params are stored first, so any load that follows invalidateHard uses them.
        invalidateHard()
    }

}
