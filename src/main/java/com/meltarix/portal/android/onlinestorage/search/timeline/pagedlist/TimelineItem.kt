/*
 * Timeline list entries: a resource, a dated section header, or a dated placeholder.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

sealed class TimelineItem {
    data class Resource(val resource: ResourceLight) : TimelineItem()
    data class Section(val timestamp: Long) : TimelineItem()
    data class Placeholder(val timestamp: Long) : TimelineItem()
}
