/*
 * Every method walks the days in the order days() sets: newest first, with empty days left out.
 * transformToPages fills the whole timeline with placeholder pages, while the resource path
 * converts loaded resources and adds sections the same way. As a result, a loaded page gets the
 * same sections as the placeholder page with the same start position.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import java.util.Date

/**
 * Lays the timeline out from the daily aggregation (media count per day, newest first): each day starts with a
 * section item followed by its resources. Positions given to the methods count resources only (the server's offset);
 * the section items are added on top.
 */
class DailyAggregationConverter {

    /**
     * The legend of the scrollbar: where in the full list (sections included) each year starts.
     */
    fun transformToLegendState(dailyAggregation: Map<Date, Int>): LegendState =
        LegendState.fromDailyAggregation(dailyAggregation)

    /**
     * Placeholder pages for the whole timeline: page k holds the placeholders of the resources k * pageSize until
     * (k + 1) * pageSize and the sections of the days that start among them.
     */
    fun transformToPages(dailyAggregation: Map<Date, Int>, pageSize: Int): List<List<TimelineItem>> {
        val placeholders = days(dailyAggregation).flatMap { (day, count) -> List(count) { TimelineItem.Placeholder(day.time) } }
        // Example: day A with 2 items and day B with 3, with pageSize 4, give chunks of 4 and 1.
        // Page 0 becomes Section A, P, P, Section B, P, P. Page 1 starts at resource 4 and gets no
        // section, since B began at 2. A pageSize of 0 or less throws from chunked.
        return placeholders.chunked(pageSize).mapIndexed { pageId, page ->
            addSectionsToCurrentPageWithTimelineItems(dailyAggregation, page, pageId * pageSize)
        }
    }

    fun addSectionsToCurrentPageWithResources(
        dailyAggregation: Map<Date, Int>,
        resources: List<Resource>,
        startPosition: Int
    ): List<TimelineItem> = addSectionsToCurrentPageWithTimelineItems(
        dailyAggregation,
        resources.map { TimelineItem.Resource(it.toResourceLight()) },
        startPosition
    )

    /**
     * Adds a section item before each item that is the first of its day.
     *
     * @param startPosition position of the first of [items] among all resources of the timeline
     */
    fun addSectionsToCurrentPageWithTimelineItems(
        dailyAggregation: Map<Date, Int>,
        items: List<TimelineItem>,
        startPosition: Int
    ): List<TimelineItem> {
        // The key is the first resource position of each day and the value is its millis; the map
        // is rebuilt on every call.
        val dayStarts = HashMap<Int, Long>()
        var position = 0
        days(dailyAggregation).forEach { (day, count) ->
            dayStarts[position] = day.time
            position += count
        }
        val result = ArrayList<TimelineItem>(items.size + dailyAggregation.size)
        items.forEachIndexed { index, item ->
            dayStarts[startPosition + index]?.let { result.add(TimelineItem.Section(it)) }
            result.add(item)
        }
        return result
    }

    /**
     * Sorting the Date keys in descending order fixes newest-first whatever the map's own order.
     * Counts of zero or less are dropped, so such days get no section and shift no position.
     */
    private fun days(dailyAggregation: Map<Date, Int>) =
        dailyAggregation.entries.filter { it.value > 0 }.sortedByDescending { it.key }.map { it.key to it.value }
}
