package com.meltarix.portal.android.mail.compose.data.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A combined representation of a local and/or existing, remote attachment.
 *
 * [attachmentSource] describes where the attachment comes from and [attachmentStatus] its current state.
 */
data class ComposeAttachmentRepresentation(
    val name: String?,
    val id: Long?,
    val contentType: String?,
    val size: Long?,
    val base64EncodedSize: Long,
    val uri: Uri,
    val localUri: Uri,
    val thumbnailUri: Uri,
    /**
     * A temporary uuid, used to uniquely identify attachments _before_ they are uploaded, e.g.
     * in the attachment list that's shown in the compose UI.
     */
    val temporaryUuid: String,
    /**
     * Describes the source of the attachment.
     */
    val attachmentSource: AttachmentSource,
    val attachmentStatus: AttachmentStatus
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. The non-null assertions rely on the writer always storing a non-null Uri,
     * uuid, source and status.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readLong(),
        parcel.readParcelable(Uri::class.java.classLoader)!!,
        parcel.readParcelable(Uri::class.java.classLoader)!!,
        parcel.readParcelable(Uri::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readParcelable(AttachmentSource::class.java.classLoader)!!,
        parcel.readParcelable(AttachmentStatus::class.java.classLoader)!!

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // writeValue rather than writeLong keeps a null id distinguishable from zero; the reader
        // casts it back to Long?.
        parcel.writeValue(id)
        parcel.writeString(contentType)
        parcel.writeValue(size)
        parcel.writeLong(base64EncodedSize)
        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(localUri, flags)
        parcel.writeParcelable(thumbnailUri, flags)
        parcel.writeString(temporaryUuid)
        parcel.writeParcelable(attachmentSource, flags)
        parcel.writeParcelable(attachmentStatus, flags)
    }

    override fun describeContents() = 0

    fun isPlaceHolderAttachment(): Boolean {
        // Both checks are needed: a real file named like the placeholder still counts as an
        // attachment once its status leaves IN_PROGRESS.
        return name == PLACEHOLDER_ATTACHMENT && attachmentStatus == AttachmentStatus.IN_PROGRESS
    }

    /**
     * Android looks up the static CREATOR field by name, so the companion must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<ComposeAttachmentRepresentation> {
        const val PLACEHOLDER_ATTACHMENT = "placeholder_attachment"

        override fun createFromParcel(parcel: Parcel): ComposeAttachmentRepresentation {
            return ComposeAttachmentRepresentation(parcel)
        }

        override fun newArray(size: Int): Array<ComposeAttachmentRepresentation?> {
            return arrayOfNulls(size)
        }
    }
}
