/*
 * Supplies photo timeline pages to the generic pager and inserts per-day section headers into
 * them. loadInitial takes the server creation time of the newest resource as a sync point. It
 * requests the first page and the per-day counts up to that time, publishes a scrollbar legend and
 * builds placeholder pages from the counts. loadRange reuses the stored sync point and counts, so
 * it depends on loadInitial having run first. If the item count plus the header count differs from
 * the placeholder total, the mismatch is reported and loading carries on.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist

import androidx.lifecycle.MutableLiveData

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistency
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring
import com.meltarix.portal.android.onlinestorage.search.PagedResources
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging.InitialLoadResult
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState

import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Date
import java.util.TreeMap

import timber.log.Timber

class TimelineDataSource(
    private val searchRepository: SearchRepository,
    private val dailyAggregationConverter: DailyAggregationConverter,
    private val timelineInconsistencyMonitoring: TimelineInconsistencyMonitoring
) : PagedDataSource<TimelineItem>(PAGE_SIZE, CONCURRENT_PAGE_LOAD_THRESHOLD, SCROLL_REACTION_INTERVAL_MILLIS,
    TimelineItemPlaceholderPredicate()
) {
    val legendState = MutableLiveData<LegendState>()

    /**
     * Per-day item counts from the latest loadInitial. The whole map is replaced on each initial
     * load, and loadRange reads it to place headers in later pages.
     */
    private var dailyAggregation: Map<Date, Int> = TreeMap()
    /**
     * Stays -1 until loadInitial sets it. Every page request uses it as the upper creation-time
     * bound, so items created after the initial load stay out of this list.
     */
    private var syncPointMillis = -1L

    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    override fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoadResult<TimelineItem> {
        val createdAt = searchRepository.searchLatestByCreationDateResource()
        Timber.d("Got a resource for Sync Point: $createdAt")

        // The page request and the aggregation below both use this bound, so they describe the
        // same set of resources.
        syncPointMillis = createdAt.serverCreationMillis

        val result = searchRepository.getPhotoTimeline(
            offset = requestedStartPosition,
            pageSize = pageSize,
            serverCreationTimeRangeTo = syncPointMillis
        )

        dailyAggregation = searchRepository.getPhotoTimelineDailyAggregation(syncPointMillis)
        legendState.postValue(dailyAggregationConverter.transformToLegendState(dailyAggregation))

        // Splits the per-day counts into pages of PAGE_SIZE rows, header rows included. These
        // become the placeholder pages that fill pages 1 onward.
        val scrollPages = dailyAggregationConverter.transformToPages(dailyAggregation, PAGE_SIZE)

        val sectionsCount = dailyAggregation.size
        // Total row count of the placeholder pages. It is used only for the consistency check
        // below.
        val calculatedListSize = scrollPages.map { it.size }.sum()

        logExceptionalCase(
            resultOfRequest = result,
            timelineSectionsCount = sectionsCount,
            calculatedListSize = calculatedListSize,
            dailyAggregation = dailyAggregation
        )

        val itemsWithHeaders = dailyAggregationConverter.addSectionsToCurrentPage(
            dailyAggregation = dailyAggregation,
            items = result.resources,
            offset = requestedStartPosition
        )
        // totalCount is the server's item count, not calculatedListSize, and it sets the size of
        // the pager's list.
        return InitialLoadResult(itemsWithHeaders, result.totalItemCount, placeholderPages = scrollPages)
    }

    private fun logExceptionalCase(
        resultOfRequest: PagedResources,
        timelineSectionsCount: Int,
        calculatedListSize: Int,
        dailyAggregation: Map<Date, Int>
    ) {
        // Expects one header per day on top of the items. For example, 500 items over 3 days
        // should give 503 placeholder rows, and any other total is tracked, logged and reported.
        if (resultOfRequest.totalItemCount + timelineSectionsCount != calculatedListSize) {
            timelineInconsistencyMonitoring.track(
                TimelineInconsistency(
                    "STABLE",
                    resultOfRequest.totalItemCount,
                    dailyAggregation.values.sum(),
                    dailyAggregation.size
                )
            )
            Timber.e("Photo timeline list contains ${resultOfRequest.totalItemCount} resources + $timelineSectionsCount sections, while aggregation list contains $calculatedListSize item")
            CrashInfo.submitHandledCrash(
                IllegalArgumentException("Photo timeline list has different size than aggregation list"),
                "Photo timeline list contains ${resultOfRequest.totalItemCount} resources  + $timelineSectionsCount sections, while aggregation list contains $calculatedListSize item"
            )
        }
    }

    @Throws(SmartDriveException::class, InterruptedIOException::class)
    override fun loadRange(startPosition: Int, loadSize: Int): List<TimelineItem> {
        val pageResources = searchRepository.getPhotoTimeline(
            offset = startPosition,
            pageSize = loadSize,
            serverCreationTimeRangeTo = syncPointMillis
        )

        // The offset tells the converter where this page starts, so headers are placed by absolute
        // position in the list.
        return dailyAggregationConverter.addSectionsToCurrentPage(
            dailyAggregation = dailyAggregation,
            items = pageResources.resources,
            offset = startPosition
        )
    }

    companion object {
        /**
         * Number of consecutive pages, counted from the scrolled-to page, that the pager loads and
         * keeps from being cancelled.
         */
        const val CONCURRENT_PAGE_LOAD_THRESHOLD = 3
        const val PAGE_SIZE = 300
        private const val SCROLL_REACTION_INTERVAL_MILLIS = 50
    }
}
