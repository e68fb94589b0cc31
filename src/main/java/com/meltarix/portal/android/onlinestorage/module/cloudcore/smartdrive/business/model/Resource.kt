package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.meltarix.portal.android.lib.cursorutil.BetterCursor
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DateFormatUtils

data class Resource(
    override val resourceId: String,
    override val name: String,
    val normalizedName: String,
    private val _mimeType: String?,
    override val resourceType: ResourceType,
    override val eTag: String?,
    val syncedETag: String?,
    val size: Long,
    val isKeepOffline: Boolean,
    override val thumbnailUri: String?,
    var downloadUri: String?,
    override val creationMillis: Long,
    val headerETag: String?,
    override val parentResourceId: String,
    val isShared: Boolean,
    val shareExpirationDateMillis: Long,
    @get:JvmName("hasSharePin")
    val hasSharePin: Boolean,
    override val description: String?,
    val modificationMillis: Long,
    val serverCreationMillis: Long = 0
) : ResourceBasic(), Parcelable {

    override val mimeType: String
        get() = getNonEmptyMimeType(_mimeType, name, resourceType)

    val isContainer: Boolean
        get() = ResourceType.CONTAINER == resourceType || ResourceType.ALIASCONTAINER == resourceType

    val isFile: Boolean
        get() = ResourceType.FILE == resourceType

    /**
     * Null unless this is an alias container whose resourceId matches a SystemFolder that the
     * aliases from SmartDriveCommunicator report as enabled; the first match in enum order wins.
     */
    val systemFolder: Contract.SystemFolder?
        get() {
            if (ResourceType.ALIASCONTAINER != resourceType) {
                return null
            }
            for (folder in Contract.SystemFolder.values()) {
                if (isOfType(folder)) {
                    return folder
                }
            }
            return null
        }

    private fun isOfType(sysFolder: Contract.SystemFolder): Boolean {
        if (ResourceType.ALIASCONTAINER != resourceType) {
            return false
        }
        return if (sysFolder.resourceId == resourceId) {
            val aliases = SmartDriveCommunicator.getAliases()
            aliases.isFeatureEnabled(sysFolder)
        } else false
    }

    /**
     * Shows only the id, the creation date formatted without timezone, and the name.
     */
    override fun toString(): String {
        return "Resource(resourceId=" + resourceId +
                ", date=" + DateFormatUtils.formatDateWithoutTimezone(creationMillis) +
                ", name=" + name + ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.resourceId)
        dest.writeString(this.name)
        dest.writeString(this.normalizedName)
        // Writes the derived mimeType, not _mimeType, so a resource read back from the Parcel
        // carries the resolved type in _mimeType.
        dest.writeString(this.mimeType)
        // Stored by ordinal, so the writer and the reader must share the same ResourceType
        // constant order.
        dest.writeInt(this.resourceType.ordinal)
        dest.writeString(this.eTag)
        dest.writeString(this.syncedETag)
        dest.writeLong(this.size)
        // Booleans are packed as one byte, 1 for true; the reader treats any other byte as false.
        dest.writeByte(if (this.isKeepOffline) 1.toByte() else 0.toByte())
        dest.writeString(this.thumbnailUri)
        dest.writeString(this.downloadUri)
        dest.writeLong(this.creationMillis)
        dest.writeString(this.headerETag)
        dest.writeString(this.parentResourceId)
        dest.writeByte(if (this.isShared) 1.toByte() else 0.toByte())
        dest.writeLong(this.shareExpirationDateMillis)
        dest.writeByte(if (this.hasSharePin) 1.toByte() else 0.toByte())
        dest.writeString(this.description)
        dest.writeLong(this.modificationMillis)
        dest.writeLong(this.serverCreationMillis)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the !! reads rely on the
     * non-null strings that writeToParcel writes for those non-null properties.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString(),
        ResourceType.values()[source.readInt()],
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readByte().toInt() == 1,
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readString(),
        source.readString()!!,
        source.readByte().toInt() == 1,
        source.readLong(),
        source.readByte().toInt() == 1,
        source.readString(),
        source.readLong(),
        source.readLong()
    )

    constructor(cursor: Cursor) : this(BetterCursor(cursor))

    /**
     * Maps one row by column name. Ids and names fall back to empty strings, and the eTag comes
     * from metaETag for containers and contentETag otherwise. isShared is true whenever
     * resource_share_id is non-null, and serverCreationMillis is not read from the row but set to
     * 0.
     */
    private constructor(cursor: BetterCursor) : this(
        getNonNullString(cursor, "resourceURI"),
        getNonNullString(cursor, "name"),
        getNonNullString(cursor, "name_normalized"),
        cursor.getString("mimetype"),
        ResourceType.fromCursor(cursor),
        cursor.getString(if (isContainer(ResourceType.fromCursor(cursor))) "metaETag" else "contentETag"),
        cursor.getString("synced_etag"),
        cursor.getLong("size"),
        cursor.getInt("keep_offline") == 1,
        cursor.getString("thumbnailURI"),
        cursor.getString("downloadURI"),
        cursor.getLong("creationMillis"),
        cursor.getString("headerETag"),
        getNonNullString(cursor, "parent_id"),
        cursor.getString("resource_share_id") != null,
        cursor.getLong("expirationMillis"),
        cursor.getInt("hasPin") == 1,
        cursor.getString("description"),
        cursor.getLong("modificationMillis"),
        0
    )

    companion object {

        // Android's Parcelable machinery looks up this static CREATOR field; JvmField exposes it
        // as a plain static field rather than a companion getter.
        @JvmField
        val CREATOR: Parcelable.Creator<Resource> = object : Parcelable.Creator<Resource> {
            override fun createFromParcel(source: Parcel): Resource {
                return Resource(source)
            }

            override fun newArray(size: Int): Array<Resource?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        private fun getNonNullString(cursor: BetterCursor, columnName: String): String {
            return cursor.getString(columnName) ?: ""
        }

        @JvmStatic
        private fun isContainer(resourceType: ResourceType): Boolean {
            return ResourceType.CONTAINER == resourceType || ResourceType.ALIASCONTAINER == resourceType
        }

        // Only fills in a type when the stored one is null or empty; a non-empty stored value is
        // returned unchanged.
        private fun getNonEmptyMimeType(mimeType: String?, name: String, resourceType: ResourceType): String {
            var mimeType = mimeType
            if (StringUtils.isEmpty(mimeType)) {
                mimeType = if (isContainer(resourceType)) {
                    "*/*"
                } else {
                    MimeUtils.guessContentTypeFromName(name)
                }
            }
            return mimeType!!
        }
    }
}
