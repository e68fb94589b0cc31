/*
 * Three media filters for the timeline, each holding its mime type prefix string in value.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

/** Which media the timeline shows; the value is the mime type prefix searched for. */
enum class SearchMediaType(val value: String) {
    ALL(""),
    PHOTOS("image/"),
    VIDEOS("video/")
}
