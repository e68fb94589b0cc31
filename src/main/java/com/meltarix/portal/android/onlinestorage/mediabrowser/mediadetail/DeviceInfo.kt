package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

/**
 * The camera facts of the media detail screen, from the image's EXIF data.
 */
data class DeviceInfo(
    val model: String,
    val exposureTime: String?,
    val fNumber: String?,
    val lensLength: String?,
    val isoValue: String?
)
