/*
 * Turns per-day item counts into year labels for the fast-scroll legend. fromDailyAggregation
 * walks the days from newest to oldest, keeping a running row index, and adds an entry only for
 * the first day it meets in each year. Each year therefore appears once, and the entries come out
 * in list order from top to bottom.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar

import java.util.Calendar
import java.util.Date

/**
 * The labels shown beside the fast-scroll track: each [Entry] names a year and where its first
 * row sits in the timeline, as a fraction of the whole list (0 = top, 1 = bottom).
 */
data class LegendState(val entries: List<Entry>) {

    data class Entry(val label: String, val position: Float)

    companion object {

        /**
         * Builds the legend of a timeline given as items per day. The timeline shows the newest day
         * first and puts a header row before the items of every day, so a day takes count + 1 rows.
         * For example {2021-03-06: 3, 2020-12-24: 1} gives 6 rows: "2021" at 0 and "2020" at 4/6.
         */
        @JvmStatic
        fun fromDailyAggregation(dailyAggregation: Map<Date, Int>): LegendState {
            // An empty map gives 0 rows and no entries, so the division inside the loop is never
            // reached with a zero total.
            val totalRows = dailyAggregation.values.sumBy { it + 1 }
            val entries = mutableListOf<Entry>()
            val calendar = Calendar.getInstance()
            var row = 0
            var lastYear: Int? = null
            for ((day, count) in dailyAggregation.entries.sortedByDescending { it.key }) {
                calendar.time = day
                val year = calendar.get(Calendar.YEAR)
                if (year != lastYear) {
                    entries.add(Entry(year.toString(), row.toFloat() / totalRows))
                    lastYear = year
                }
                row += count + 1
            }
            return LegendState(entries)
        }
    }
}
