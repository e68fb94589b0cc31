package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

/**
 * The file facts of the media detail screen, from the image's EXIF data and the resource.
 */
data class FileInfo(
    val width: Int,
    val height: Int,
    val calculatedPixelSize: String?,
    val fileSize: String?,
    val fileName: String?,
    val parentResourceId: String?
)
