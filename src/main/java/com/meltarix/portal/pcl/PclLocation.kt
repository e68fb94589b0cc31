/*
 * An enum of the two places a PCL may appear, each carrying the lower-case string used in filters.
 */
package com.meltarix.portal.pcl

/** Places in the mail app where a PCL can be shown; the name is the display filter's location value. */
enum class PclLocation(val locationName: String) {
    MAIL_LIST("mail_list"),
    MY_ORDERS("my_orders")
}
