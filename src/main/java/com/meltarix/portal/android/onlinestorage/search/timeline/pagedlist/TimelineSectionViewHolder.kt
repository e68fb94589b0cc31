/*
 * Shows a day header of the timeline: bind turns the section's millisecond timestamp into a date
 * with weekday and year in the device's locale and time zone. create inflates the row for a
 * RecyclerView, and the class is open so a header can show more.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Header row of one day of the timeline, e.g. "Saturday, March 6, 2021".
 */
open class TimelineSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val date: TextView = itemView.findViewById(R.id.timeline_section_date)

    open fun bind(section: TimelineItem.Section) {
        date.text = DateUtils.formatDateTime(itemView.context, section.timestamp,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_YEAR)
    }

    companion object {
        /**
         * The parent is passed only so the row root's layout parameters apply; attachToRoot stays
         * false because RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): TimelineSectionViewHolder =
            TimelineSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cloud_listitem_section_timeline, parent, false))
    }
}
