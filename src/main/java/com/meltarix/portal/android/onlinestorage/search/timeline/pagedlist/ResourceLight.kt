/*
 * Keeps a slim, parcelable copy of a timeline resource and converts both ways. toResourceLight
 * copies fifteen fields out of a Resource. toResource builds a Resource back, filling the dropped
 * fields with null or false and passing the name through ResourceHelper.normalizeFileName for one
 * argument. Parceling writes the fields in one fixed order, and the private Parcel constructor
 * reads them back in that same order, with booleans as 0 or 1 and the resource type as its enum
 * ordinal.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.os.Parcel
import android.os.Parcelable
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper

/**
 * The part of a [Resource] the timeline keeps for each of its (many) items: enough to show, select and act on it.
 * Local sync state (synced eTag, keep offline) and the short-lived download uri are not kept.
 */
data class ResourceLight(
    override val resourceId: String,
    override val name: String,
    override val mimeType: String?,
    override val resourceType: ResourceType,
    override val eTag: String?,
    override val thumbnailUri: String?,
    override val creationMillis: Long,
    override val parentResourceId: String,
    override val description: String?,
    val size: Long,
    val isShared: Boolean,
    val shareExpirationDateMillis: Long,
    val hasSharePin: Boolean,
    val modificationMillis: Long,
    val serverCreationMillis: Long
) : ResourceBasic() {

    /**
     * The !! on resourceId, name and parentResourceId throws NullPointerException if those strings
     * come back null; any int other than 1 reads back as false.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!, source.readString()!!, source.readString(), ResourceType.values()[source.readInt()],
        source.readString(), source.readString(), source.readLong(), source.readString()!!, source.readString(),
        source.readLong(), source.readInt() == 1, source.readLong(), source.readInt() == 1, source.readLong(),
        source.readLong()
    )

    override fun describeContents() = 0

    /** Field order must match the Parcel constructor. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resourceId)
        dest.writeString(name)
        dest.writeString(mimeType)
        // Stored as the ordinal and read back with ResourceType.values(), so both sides depend on
        // the enum's declaration order.
        dest.writeInt(resourceType.ordinal)
        dest.writeString(eTag)
        dest.writeString(thumbnailUri)
        dest.writeLong(creationMillis)
        dest.writeString(parentResourceId)
        dest.writeString(description)
        dest.writeLong(size)
        dest.writeInt(if (isShared) 1 else 0)
        dest.writeLong(shareExpirationDateMillis)
        dest.writeInt(if (hasSharePin) 1 else 0)
        dest.writeLong(modificationMillis)
        dest.writeLong(serverCreationMillis)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceLight> = object : Parcelable.Creator<ResourceLight> {
            override fun createFromParcel(source: Parcel) = ResourceLight(source)
            // Returns an array of nulls of the requested size, for the platform to fill.
            override fun newArray(size: Int): Array<ResourceLight?> = arrayOfNulls(size)
        }
    }
}

/**
 * Arguments are positional and follow the ResourceLight constructor order, so a new field must go
 * in the same slot here.
 */
fun Resource.toResourceLight() = ResourceLight(
    resourceId, name, mimeType, resourceType, eTag, thumbnailUri, creationMillis, parentResourceId, description,
    size, isShared, shareExpirationDateMillis, hasSharePin, modificationMillis, serverCreationMillis
)

/**
 * The full [Resource] the operations on files (copy, move, share, download, view) work with. A [ResourceLight] gives
 * one without local sync state; its download uri is fetched again when needed.
 */
fun ResourceBasic.toResource(): Resource = when (this) {
    is Resource -> this
    is ResourceLight -> Resource(
        resourceId, name, ResourceHelper.normalizeFileName(name), mimeType, resourceType, eTag, null, size, false,
        thumbnailUri, null, creationMillis, null, parentResourceId, isShared, shareExpirationDateMillis, hasSharePin,
        description, modificationMillis, serverCreationMillis
    )
    else -> throw IllegalArgumentException("Unknown kind of resource: ${javaClass.name}")
}
