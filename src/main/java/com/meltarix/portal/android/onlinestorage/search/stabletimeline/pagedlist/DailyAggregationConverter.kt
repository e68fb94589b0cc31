/*
 * Forwards every call unchanged to one held instance of the timeline package's
 * DailyAggregationConverter, imported under the alias TimelineLayout.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import java.util.Date
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.DailyAggregationConverter as TimelineLayout

/**
 * The stable timeline's layout from the daily aggregation; it is the same as the timeline's.
 */
class DailyAggregationConverter {

    private val layout = TimelineLayout()

    fun transformToLegendState(dailyAggregation: Map<Date, Int>) = layout.transformToLegendState(dailyAggregation)

    fun transformToPages(dailyAggregation: Map<Date, Int>, pageSize: Int) = layout.transformToPages(dailyAggregation, pageSize)

    /**
     * offset is the position of the first of items among all the timeline's resources, with
     * sections not counted. The resources are converted to ResourceLight items before the sections
     * go in.
     */
    fun addSectionsToCurrentPage(dailyAggregation: Map<Date, Int>, items: List<Resource>, offset: Int): List<TimelineItem> =
        layout.addSectionsToCurrentPageWithResources(dailyAggregation, items, offset)
}
