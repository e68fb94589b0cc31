/*
 * Defines the local timeline store and its two kinds of item, plus helpers that cut timestamps
 * down to calendar days and count items per day. Positions are indices in the store's date order.
 * A placeholder stands for a resource of a known day whose content is not stored yet.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.TreeMap

/**
 * Local copy of the photo timeline of one account. Items are ordered by date, newest first; a position is the index
 * in that order.
 */
interface TimelineStore {

    /**
     * Returns only ids and dates, lighter than full items, for comparing the whole store.
     */
    fun getAllItemsSortedByDate(): List<TimelineStoreIdAndDate>

    /**
     * @param count how many items from [startPosition] on; a negative count reads to the end
     */
    fun getItemsAtPositionSortedByDate(startPosition: Int = 0, count: Int = -1): List<TimelineStoreItem>

    /**
     * Items carry no id; the store assigns one to each inserted item.
     */
    fun insertItems(items: List<TimelineStoreItem>)

    /** Gives the items of the given ids a new content, keeping their ids. */
    fun replaceItems(items: Map<Long, TimelineStoreItem>)

    fun removeItems(ids: List<Long>)

    /** Whether anything was ever stored, e.g. an empty timeline that was confirmed by the server. */
    fun hasPersistedContent(): Boolean

    fun cleanUpTimeline()
}

/**
 * What the timeline store holds at a position: a resource, or a placeholder of the day a resource not loaded yet
 * belongs to.
 */
sealed class TimelineStoreItem {
    abstract val date: Long

    data class Placeholder(override val date: Long) : TimelineStoreItem()

    data class Resource(
        val timelineResource: com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
    ) : TimelineStoreItem() {
        /**
         * A resource's date is its creation time, so it sorts and groups by when it was created.
         */
        override val date: Long
            get() = timelineResource.creationMillis
    }
}

/**
 * Pairs a stored row's id, the key used by replaceItems and removeItems, with its date.
 */
data class TimelineStoreIdAndDate(val id: Long, val date: Long)

/**
 * Sets [calendar] to the start of the day of [millis] and returns that day.
 */
fun setToDayPrecisionDateAndReturnValue(calendar: Calendar, millis: Long): Date {
    /**
     * The calendar's own time zone decides where a day starts, so one instant can fall on
     * different days in two zones.
     */
    calendar.timeInMillis = millis
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    /**
     * The passed calendar stays set to that day's start, so a caller reusing one calendar loses
     * its previous value.
     */
    return calendar.time
}

/**
 * Counts the items per day, newest day first, as the server's daily aggregation does.
 */
fun List<TimelineStoreItem>.getDailyAggregation(): Map<Date, Int> {
    // Reverse order makes the map iterate newest day first. For example, two items on one day and
    // one on the day before give 2 for the later day, then 1.
    val result = TreeMap<Date, Int>(Collections.reverseOrder())
    // One calendar is reused for every item; an empty list gives an empty map.
    val calendar = GregorianCalendar.getInstance()
    forEach {
        val day = setToDayPrecisionDateAndReturnValue(calendar, it.date)
        result[day] = (result[day] ?: 0) + 1
    }
    return result
}
