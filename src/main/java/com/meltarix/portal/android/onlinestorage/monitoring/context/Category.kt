/*
 * Lists the monitoring log categories, each serialized by Jackson as its value string, so USAGE
 * becomes "usage".
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonValue

@Keep
enum class Category(@get:JsonValue val value: String) {

    BUCKET("bucketInfo"),
    TIMELINE("timelineInfo"),
    USAGE("usage"),
    TIMELINE_INCONSISTENCY("timelineInconsistency")

}
