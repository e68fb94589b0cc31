/*
 * Reconciles a persisted timeline store with what the backend reports, either as daily counts or
 * as pages of resources. updateWithNewDailyAggregationsAndInitialize must run first: it groups
 * stored items by day, turns days whose count differs into placeholders and removes days the
 * backend no longer lists. Only then does it take a snapshot of ids and dates. updatePage relies
 * on that snapshot to translate page positions into store ids, diffs the stored page against the
 * network page and writes the resulting changes back to the store. Both methods throw
 * TimelineHasChangedException on detected changes unless told to ignore size inconsistency.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineHasChangedException
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.toTimelineResource

import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.TreeMap

import timber.log.Timber

/**
 * Removing/updating items from [TimelineStore] when new response from network is available should happen in this class
 */
class TimelineStoreUpdater(val timelineStore: TimelineStore) {

    /**
     * Ids and dates of all items in the store, taken at initialization. It is not changed by [updatePage].
     */
    @Volatile
    private var timelineIdsAndDates: List<TimelineStoreIdAndDate>? = null

    /**
     * If this method returns true, then you can use [updatePage]
     */
    fun isInitialized() = timelineIdsAndDates != null

    /**
     * Brings the store in line with the daily aggregations from network and initializes the holder of ids and dates.
     *
     * @throws TimelineHasChangedException if changes were detected and inconsistencies are not ignored
     */
    @Throws(TimelineHasChangedException::class)
    fun updateWithNewDailyAggregationsAndInitialize(
        dailyAggregationFromNetwork: Map<Date, Int>,
        ignoreListsSizeInconsistency: Boolean
    ) {
        // Items come from the store sorted by date; their ids and dates feed the per-day grouping.
        val itemsSortedByDateFromStore = timelineStore.getAllItemsSortedByDate()
        var areCalendarsNotSynchronized = false

        // Grouping uses day-precision dates, and lookups below go by equal Date, so a network key
        // matches only when it carries the same day-precision value.
        val itemsPerDateFromStore = convertItemsSortedByDateIntoMapOfItemsPerDate(itemsSortedByDateFromStore)

        dailyAggregationFromNetwork.forEach { (dateFromNetwork, itemsFromNetworkCount) ->

            val itemsIdsFromStore = itemsPerDateFromStore[dateFromNetwork]

            // A date with no stored items gives null here, which never equals the count, so it is
            // treated as changed even when the network count is 0.
            val doesStoreContainTheSameNumberOfItemsOnThisDate = itemsIdsFromStore?.size == itemsFromNetworkCount
            if (doesStoreContainTheSameNumberOfItemsOnThisDate) {
                return@forEach
            }

            val itemsForTheDateFromStore = itemsIdsFromStore ?: emptySet()
            replaceItemsForThisDateWithPlaceholders(itemsForTheDateFromStore, dateFromNetwork, itemsFromNetworkCount)
            areCalendarsNotSynchronized = true
        }

        // Days present in the store but absent from the network response lose all their items.
        val leftoverDatesOverviewItems = itemsPerDateFromStore.filterNot { (date, _) ->
            date in dailyAggregationFromNetwork.keys
        }
        val leftoverItemsIds = leftoverDatesOverviewItems
            .flatMap { item -> item.value }
        val leftoverItemsToBeRemoved = leftoverItemsIds.toList()

        timelineStore.removeItems(leftoverItemsToBeRemoved)

        // The store has already been modified at this point; throwing only skips taking the
        // snapshot, so timelineIdsAndDates keeps its previous value.
        if (
            (leftoverItemsToBeRemoved.isNotEmpty() || areCalendarsNotSynchronized) &&
            !ignoreListsSizeInconsistency
        ) {
            throw TimelineHasChangedException("Daily aggregations detected changes")
        } else {
            // The snapshot is read after all removals and placeholder inserts, so its positions
            // match the store as it now is.
            timelineIdsAndDates = Collections.synchronizedList(timelineStore.getAllItemsSortedByDate())
        }
    }

    /**
     * Replaces the stored items of this date with placeholders: up to the requested number of items is replaced,
     * the remaining stored items are removed and missing placeholders are inserted.
     */
    private fun replaceItemsForThisDateWithPlaceholders(
        itemsIdsFromStoreAtThisDate: Set<Long>,
        newPlaceholdersDate: Date,
        requestedNumberOfItems: Int
    ) {
        // Sorting ids in descending order decides which stored items survive as placeholders: for
        // ids {5, 9, 2} and a requested count of 2, ids 9 and 5 are replaced and 2 is removed; for
        // a count of 4 all three are replaced and one new placeholder is inserted.
        val itemsIdsToBeReplacedWithPlaceholders = itemsIdsFromStoreAtThisDate.toMutableList()
        itemsIdsToBeReplacedWithPlaceholders.sortDescending()
        val amountOfItemsToBeReplaced = requestedNumberOfItems.coerceAtMost(itemsIdsToBeReplacedWithPlaceholders.size)
        val actualItemsThatWouldBeReplaced = itemsIdsToBeReplacedWithPlaceholders.subList(
            0,
            amountOfItemsToBeReplaced
        )

        val map = actualItemsThatWouldBeReplaced
            .map { itemId ->
                itemId to TimelineStoreItem.Placeholder(newPlaceholdersDate.time)
            }
            .toMap()
        timelineStore.replaceItems(map)

        val leftoverItems = itemsIdsToBeReplacedWithPlaceholders.subList(
            requestedNumberOfItems.coerceAtMost(itemsIdsToBeReplacedWithPlaceholders.size),
            itemsIdsToBeReplacedWithPlaceholders.size
        )
        timelineStore.removeItems(leftoverItems)

        // Never negative, since the replaced count is capped at the requested count.
        val missingItems = requestedNumberOfItems - actualItemsThatWouldBeReplaced.size
        val listOfMissingPlaceholders = List(missingItems) {
            TimelineStoreItem.Placeholder(date = newPlaceholdersDate.time)
        }
        timelineStore.insertItems(listOfMissingPlaceholders)
    }

    /**
     * @return items sorted by date in a way that all items from the same day have their own entry in [TreeMap]
     */
    private fun convertItemsSortedByDateIntoMapOfItemsPerDate(allItemsSortedByDate: List<TimelineStoreIdAndDate>):
            TreeMap<Date, MutableSet<Long>> {
        // Reverse order keeps the newest day first.
        val result = TreeMap<Date, MutableSet<Long>>(Collections.reverseOrder())
        val calendar = GregorianCalendar.getInstance()
        // Every item joins the set of its day, so ids are unique within a day.
        for (item in allItemsSortedByDate) {
            val dayPrecisionDate = setToDayPrecisionDateAndReturnValue(
                calendar,
                item.date
            )
            if (dayPrecisionDate in result) {
                result[dayPrecisionDate]?.add(item.id)
            } else {
                result[dayPrecisionDate] = mutableSetOf(item.id)
            }
        }
        return result
    }

    /**
     * Update images so, that they match with server response.
     *
     * @param startPosition first position to update
     * @param pageSize size of the requested page
     * @param newResources page of resources from network, based on [startPosition] and [pageSize]
     * @param totalListSize total size of the list from network
     * @return Data was changed as a result of calling this method and updating resources
     * @throws [TimelineHasChangedException] list's size has changed.
     */
    @Throws(TimelineHasChangedException::class)
    fun updatePage(
        startPosition: Int,
        pageSize: Int,
        newResources: List<Resource>,
        totalListSize: Int,
        ignoreListsSizeInconsistency: Boolean
    ): Boolean {
        Timber.d(
            "updatePage(startPosition = $startPosition, pageSize = $pageSize, " +
                    "totalListSize = $totalListSize)"
        )

        var dataHasChanged = false

        // Calling before a successful initialization fails here.
        val storedResources = timelineIdsAndDates
            ?: throw IllegalStateException("Trying to update page, but timelineIdsAndDates is not initialized")

        when {
            // Both sizes being 0 means there is nothing to diff, so the method returns false.
            storedResources.size == totalListSize && totalListSize == 0 -> {
                Timber.d("updatePage() with empty list whilst list was empty")
            }
            // Size is compared against the snapshot, not the live store, and updatePage never
            // refreshes that snapshot.
            storedResources.size != totalListSize && !ignoreListsSizeInconsistency -> {
                if (!ignoreListsSizeInconsistency) {
                    throw TimelineHasChangedException(
                        "List size has changed. Stored size: ${storedResources.size}, request size: $totalListSize"
                    )
                }
            }
            else -> {
                // Reached when sizes match, or when they differ but inconsistency is ignored.
                val storedResourcesInThisPage =
                    timelineStore.getItemsAtPositionSortedByDate(startPosition, pageSize)
                // Move detection is off, so the callback never expects onMoved.
                val diffUtilResult = DiffUtil.calculateDiff(
                    ResourceDiff(
                        storedResourcesInThisPage,
                        newResources
                    ),
                    false
                )
                diffUtilResult.dispatchUpdatesTo(object : ListUpdateCallback {
                    override fun onChanged(position: Int, count: Int, payload: Any?) {
                        // position is relative to this page, and the end is capped so that a short
                        // network page cannot be read past its end.
                        val newItems = newResources.subList(
                            position,
                            (position + count).coerceAtMost(newResources.size)
                        )

                        // Store ids come from the snapshot at absolute index startPosition +
                        // position + i; for startPosition 100 and position 3, the first changed
                        // item maps to snapshot index 103.
                        val map = newItems
                            .mapIndexed { i, resource ->
                                storedResources[startPosition + position + i].id to
                                        TimelineStoreItem.Resource(resource.toTimelineResource())
                            }
                            .toMap()
                        timelineStore.replaceItems(map)

                        // Any dispatched change makes the method return true.
                        dataHasChanged = true
                    }

                    // Inserts and removals only pass through when inconsistency is ignored;
                    // otherwise they abort the update.
                    override fun onInserted(position: Int, count: Int) {
                        if (!ignoreListsSizeInconsistency) {
                            throw TimelineHasChangedException(
                                "Since we always request images added after current time it's " +
                                        "impossible to have new elements"
                            )
                        }

                        val newItems = newResources.subList(
                            position,
                            (position + count).coerceAtMost(newResources.size)
                        )
                        // Inserted resources get new store entries rather than ids from the
                        // snapshot.
                        timelineStore.insertItems(newItems.map { TimelineStoreItem.Resource(it.toTimelineResource()) })

                        dataHasChanged = true
                    }

                    override fun onMoved(fromPosition: Int, toPosition: Int) {
                        throw IllegalStateException(
                            "Detecting moves is disabled for this DiffUtils. This shouldn't " +
                                    "happen."
                        )
                    }

                    override fun onRemoved(position: Int, count: Int) {
                        if (!ignoreListsSizeInconsistency) {
                            throw TimelineHasChangedException(
                                "Since we check at the beginning of this method if " +
                                        "timeline's size hasn't changed it is not possible that item was removed, pos: " +
                                        "$position, count: $count"
                            )
                        }

                        // Only the size of this sublist matters; the ids that are removed come
                        // from the snapshot at the absolute position.
                        val oldItems = storedResourcesInThisPage.subList(
                            position,
                            (position + count).coerceAtMost(storedResourcesInThisPage.size)
                        )

                        val actualItemsToBeRemoved = oldItems.mapIndexed { i, _ ->
                            storedResources[startPosition + position + i].id
                        }

                        timelineStore.removeItems(actualItemsToBeRemoved)

                        dataHasChanged = true
                    }
                })
            }
        }

        return dataHasChanged
    }

    class ResourceDiff(
        private val oldList: List<TimelineStoreItem>,
        private val newList: List<Resource>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Every old and new position counts as the same item, so DiffUtil reports differing
         * contents as changes and leaves inserts and removals to differences in length.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val new = newList[newItemPosition]
            val old = oldList[oldItemPosition]
            // A placeholder never matches, so positions still holding placeholders are always
            // replaced with resources from the network.
            return when (old is TimelineStoreItem.Placeholder) {
                true -> false
                false -> return (old as TimelineStoreItem.Resource).timelineResource == new.toTimelineResource()
            }
        }
    }
}
