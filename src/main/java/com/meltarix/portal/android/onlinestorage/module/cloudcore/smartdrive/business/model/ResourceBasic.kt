/*
 * Abstract base for parcelable storage items that declares the shared identity, type and metadata
 * properties for subclasses to supply. isMedia classifies an item as image or video from its mime
 * type. getArrayOfResKeys collects resource ids in the collection's iteration order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import android.os.Parcelable

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils

abstract class ResourceBasic : Parcelable {

    abstract val resourceId: String
    abstract val name: String
    abstract val mimeType: String?
    abstract val resourceType: ResourceType
    abstract val eTag: String?
    abstract val thumbnailUri: String?
    abstract val creationMillis: Long
    abstract val parentResourceId: String
    abstract val description: String?

    val isMedia: Boolean
        get() = MimeUtils.isImage(mimeType) || MimeUtils.isVideo(mimeType)

    companion object {

        @JvmStatic
        fun getArrayOfResKeys(items: Collection<ResourceBasic>): Array<String?> = Array(items.size) { i ->
            items.toList()[i].resourceId
        }
    }
}
