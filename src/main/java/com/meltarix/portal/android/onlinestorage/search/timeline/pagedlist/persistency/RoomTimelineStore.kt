/*
 * Implements the store by passing each call to the account's TimelineItemDao, which keeps the
 * newest-first order the store defines. Only the min and max date helpers add logic.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDao

/**
 * [TimelineStore] kept in the account's timeline database.
 */
class RoomTimelineStore(private val dao: TimelineItemDao) : TimelineStore {

    override fun getAllItemsSortedByDate() = dao.getAllIdsAndDates()

    /**
     * The interface defaults arrive here as start 0 and count -1, and SQLite reads a negative
     * LIMIT to the end.
     */
    override fun getItemsAtPositionSortedByDate(startPosition: Int, count: Int) = dao.getItems(startPosition, count)

    override fun insertItems(items: List<TimelineStoreItem>) = dao.insert(items)

    override fun replaceItems(items: Map<Long, TimelineStoreItem>) = dao.replace(items)

    override fun removeItems(ids: List<Long>) = dao.remove(ids)

    /**
     * Answered by the meta mark that every write sets, so it can be true while no item is stored.
     */
    override fun hasPersistedContent() = dao.hasPersistedContent()

    override fun cleanUpTimeline() = dao.clear()

    /** Date of the newest item, or now when the store is empty. */
    fun getMaxDate(): Long = dao.getMaxDate() ?: System.currentTimeMillis()

    /** Date of the oldest item, or now when the store is empty. */
    fun getMinDate(): Long = dao.getMinDate() ?: System.currentTimeMillis()
}
