/*
 * Serves timeline pages from a persisted store for the current account and refreshes that store
 * from the network one page at a time. loadPreview and loadInitial read only the store. loadRange
 * first makes sure a sync point and the server's daily aggregation have been fetched. It then
 * requests its page at that sync point, writes the page into the store and reads the page back
 * from the store. Section headers are inserted into every page by dailyAggregationConverter from
 * the shared dailyAggregation field. The network initialization runs again only after the store
 * loses its initialization or invalidate resets the sync point.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import androidx.lifecycle.MutableLiveData

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyValuesHolder
import com.meltarix.portal.android.onlinestorage.search.PagedResources
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.InitialLoad
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PageLoad
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdater
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.getDailyAggregation
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState

import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Date

import timber.log.Timber

/**
 * The last constructor argument tells the base class which items are placeholders.
 */
class TimelinePersistedDataSource(
    private val searchRepository: SearchRepository,
    private val dailyAggregationConverter: DailyAggregationConverter,
    private val storeItemsConverter: TimelineStoreItemToTimelineItemConverter,
    private val timelineStoreUpdaterProvider: TimelineStoreUpdaterProvider,
    networkResponseInconsistencyDetector: NetworkResponseInconsistencyDetector
) : PagedDataSource<TimelineItem>(
    PAGE_SIZE,
    CONCURRENT_PAGE_LOAD_THRESHOLD,
    SCROLL_REACTION_INTERVAL_MILLIS,
    networkResponseInconsistencyDetector,
    { it is TimelineItem.Placeholder }
) {

    // Server creation time of the newest resource, used as the snapshot bound for every page
    // request. Null means no snapshot yet; invalidate with resetSyncPoint sets it back to null.
    private var syncPointMillis: Long? = null

    override val legendState: MutableLiveData<LegendState> = MutableLiveData()

    override val ignoreNetworkConnectionErrors = true

    // Maps each day to its item count. loadInitial and the network initialization replace it,
    // while loadRange and storeValuesForAPM read it. loadPreview builds its own local map instead.
    private var dailyAggregation: Map<Date, Int> = mutableMapOf<Date, Int>().toSortedMap()

    override fun loadPreview(loadSize: Int): List<TimelineItem> {
        val timelineStoreUpdater = timelineStoreUpdaterProvider.provideForCurrentAccount()
        val timelineStore = timelineStoreUpdater.timelineStore
        Timber.d("loadPreview(): loadSize= $loadSize timelineStore: $timelineStore")

        // Only the first loadSize items are read, so the preview's section counts cover only those
        // items, and the page starts at position 0.
        val itemsAtPositionSortedByDate = timelineStore.getItemsAtPositionSortedByDate(0, loadSize)
        val dailyAggregation = itemsAtPositionSortedByDate.getDailyAggregation()

        val timeLineStoreItems = itemsAtPositionSortedByDate.asSequence()
            .map { storeItemsConverter.mapToTimelineItem(it) }
            .toList()
        return dailyAggregationConverter.addSectionsToCurrentPageWithTimelineItems(dailyAggregation, timeLineStoreItems, 0)
    }

    override fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoad<TimelineItem> {
        val timelineStoreUpdater = timelineStoreUpdaterProvider.provideForCurrentAccount()
        val timelineStore = timelineStoreUpdater.timelineStore
        Timber.d("loadInitial(): requestedStartPosition= $requestedStartPosition (ignored) timelineStore= $timelineStore")

        // The whole store is read whatever position was requested.
        val itemsAtPositionSortedByDate = timelineStore.getItemsAtPositionSortedByDate()
        dailyAggregation = itemsAtPositionSortedByDate.getDailyAggregation()

        val timeLineStoreItems = itemsAtPositionSortedByDate.asSequence()
            .map { storeItemsConverter.mapToTimelineItem(it) }
            .toList()
        // With pageSize 300 and 650 stored items, the chunks hold 300, 300 and 50 items and start
        // at 0, 300 and 600. Each chunk gets its own section rows.
        val result = timeLineStoreItems.asSequence()
            .chunked(pageSize)
            .mapIndexed { pageIndex, timeLineStorePage ->
                val actualPageStartPosition = pageIndex * pageSize + 0
                dailyAggregationConverter.addSectionsToCurrentPageWithTimelineItems(
                    dailyAggregation,
                    timeLineStorePage,
                    actualPageStartPosition
                )
            }
            .toList()

        // postValue rather than setValue lets this run off the main thread.
        legendState.postValue(dailyAggregationConverter.transformToLegendState(dailyAggregation))

        val resultIsEmpty = itemsAtPositionSortedByDate.isEmpty()
        // An empty store that has never persisted content reports the local result as unavailable.
        // An empty store that has persisted content gives an empty LocalResult with count 0. The
        // count is of store items and excludes sections.
        return when {
            resultIsEmpty && !timelineStore.hasPersistedContent() -> {
                InitialLoad.LocalResultUnavailable<TimelineItem>()
            }
            else -> {
                InitialLoad.LocalResult(result, itemsAtPositionSortedByDate.size)
            }
        }
    }

    @Throws(SmartDriveException::class, InterruptedIOException::class, TimelineHasChangedException::class, ParseException::class)
    override fun loadRange(
        startPosition: Int,
        loadSize: Int,
        ignoreListsSizeInconsistency: Boolean
    ): PageLoad {
        val timelineStoreUpdater = timelineStoreUpdaterProvider.provideForCurrentAccount()
        val timelineStore = timelineStoreUpdater.timelineStore
        Timber.d("loadRange(): startPosition=$startPosition ignore inconsistency:$ignoreListsSizeInconsistency timelineStore= $timelineStore")

        // Read before the next call, because that call sets syncPointMillis. It is true on the
        // first range load after creation or after a sync-point reset.
        val serverOverridesExistingSnapshot = syncPointMillis == null

        val syncPoint = loadInitialDataFromNetworkIfNeededAndGiveSyncPoint(ignoreListsSizeInconsistency, timelineStoreUpdater)
        val resultOfRequest = searchRepository.getPhotoTimeline(startPosition, loadSize, syncPoint)

        storeValuesForAPM(startPosition, resultOfRequest)
        // The store is told to expect PAGE_SIZE items whatever loadSize is.
        val expectedPageCountInDb = PAGE_SIZE
        val updated = timelineStoreUpdater.updatePage(startPosition, expectedPageCountInDb, resultOfRequest.resources, resultOfRequest.totalItemCount, ignoreListsSizeInconsistency)
        // If the store did not change and a snapshot already existed, the caller is told that no
        // data changed. Otherwise the page is read back from the store, so the returned items are
        // the merged stored data rather than the raw response.
        return if (!updated && !serverOverridesExistingSnapshot) {
            PageLoad.NoDataChange
        } else {
            val timeLineStorePage = timelineStore.getItemsAtPositionSortedByDate(startPosition, loadSize)
            val timelineItems = timeLineStorePage.map { storeItemsConverter.mapToTimelineItem(it) }
            // Uses the aggregation from the last loadInitial or network initialization, not from this
            // response.
            PageLoad.Result(dailyAggregationConverter.addSectionsToCurrentPageWithTimelineItems(dailyAggregation, timelineItems, startPosition))
        }
    }

    // Being synchronized, overlapping loadRange calls run the network initialization only once.
    // Later callers find syncPointMillis set and skip it.
    @Synchronized
    @Throws(SmartDriveException::class, InterruptedIOException::class, TimelineHasChangedException::class, ParseException::class)
    private fun loadInitialDataFromNetworkIfNeededAndGiveSyncPoint(
        ignoreListsSizeInconsistency: Boolean,
        timelineStoreUpdater: TimelineStoreUpdater
    ): Long {

        var syncPoint = syncPointMillis

        // Runs when the store is not initialized even though a sync point exists. In that case the
        // existing sync point is reused and only the aggregation is fetched again.
        if (!timelineStoreUpdater.isInitialized() || syncPoint == null) {
            val syncPointTemp = syncPoint
                ?: searchRepository.searchLatestByCreationDateResource().serverCreationMillis
            val dailyAggregationFromNetwork = searchRepository.getPhotoTimelineDailyAggregation(syncPointTemp)
            timelineStoreUpdater.updateWithNewDailyAggregationsAndInitialize(dailyAggregationFromNetwork, ignoreListsSizeInconsistency)
            // Sections are derived from what the store now holds rather than straight from the
            // network response.
            dailyAggregation = timelineStoreUpdater.timelineStore.getItemsAtPositionSortedByDate().getDailyAggregation()
            syncPoint = syncPointTemp
            syncPointMillis = syncPoint
        }

        return syncPoint
    }

    // The persisted timeline ignores search parameters.
    override fun updateSearchParams(timelineSearchParams: TimelineSearchParams) {
        // do nothing
    }

    private fun storeValuesForAPM(startPosition: Int, resultOfRequest: PagedResources) {
        // Runs only for the first page. It records the server's total count, the number of days
        // and the sum of the per-day counts from the current aggregation.
        if (startPosition == 0) {
            TimelineInconsistencyValuesHolder.apply {
                searchResultsCount = resultOfRequest.totalItemCount
                facetKeysCount = dailyAggregation.keys.count()
                facetValuesSum = dailyAggregation.values.sum()
            }
        }
    }

    override fun invalidate(
        resetSyncPoint: Boolean,
        initializeFromNetworkOnly: Boolean,
        resetLastSeenPageId: Boolean,
        resetIgnoreTimelineInconsistency: Boolean,
        showPreview: Boolean
    ) {
        // Clearing the sync point makes the next loadRange fetch a new newest resource and
        // aggregation, and report a result even if the store is unchanged.
        if (resetSyncPoint) {
            syncPointMillis = null
        }
        super.invalidate(
            resetSyncPoint,
            initializeFromNetworkOnly,
            resetLastSeenPageId,
            resetIgnoreTimelineInconsistency,
            showPreview
        )
    }

    companion object {
        /**
         * Also sent to the store as the expected item count of each page.
         */
        const val PAGE_SIZE = 300
        const val CONCURRENT_PAGE_LOAD_THRESHOLD = 3
        private const val SCROLL_REACTION_INTERVAL_MILLIS = 50
    }
}
