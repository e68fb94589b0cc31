/*
 * A Parcelable enum that is written as its constant name rather than its ordinal.
 */
package com.meltarix.portal.android.mail.compose.data.attachment

import android.os.Parcel
import android.os.Parcelable

/**
 * Where an attachment of the compose screen comes from. Parcelled by name.
 */
enum class AttachmentSource : Parcelable {
    LOCAL_FILESYSTEM, SMART_DRIVE, FORWARDED;

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachmentSource> {
            // valueOf throws on a null name or on a name no constant has, so renaming a constant
            // breaks parcels written before the change.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<AttachmentSource>(size)
        }
    }
}
