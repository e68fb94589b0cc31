/*
 * Parcels its constant name, so reordering the constants does not change what is read back.
 */
package com.meltarix.portal.android.mail.compose.data.attachment

import android.os.Parcel
import android.os.Parcelable

/**
 * State of an attachment of the compose screen (being copied or downloaded, ready, or failed). Parcelled by name.
 */
enum class AttachmentStatus : Parcelable {
    /**
     * DONE is the status AttachmentHandler gives a finished local copy.
     */
    IN_PROGRESS, DONE, ERROR;

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachmentStatus> {
            // Reading throws when the parcel holds null or a name that matches no constant.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<AttachmentStatus>(size)
        }
    }
}
