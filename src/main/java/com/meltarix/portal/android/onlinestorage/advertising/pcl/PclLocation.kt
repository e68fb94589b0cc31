/*
 * Supplies the two location strings that PCLDisplayFilterValidator compares with a filter's
 * location and timelineBlacklistOverride values.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

/** Places in the cloud screens where a PCL can be shown; the name is the display filter's location value. */
enum class PclLocation(val locationName: String) {
    RESOURCE_LIST("resource_list"),
    TIMELINE("timeline")
}
