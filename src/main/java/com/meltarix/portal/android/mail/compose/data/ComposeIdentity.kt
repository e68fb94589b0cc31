/*
 * Carries a sender identity across Parcel boundaries and formats it for display.
 */
package com.meltarix.portal.android.mail.compose.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A sender identity of an account ("From"): shown as "Name <address>" in the sender list.
 */
data class ComposeIdentity(
    val id: Long,
    val accountId: Long,
    val name: String?,
    val address: String
) : Parcelable {

    /**
     * A null or blank name shows only the address; for example, a name of "  " with a@b gives a@b.
     */
    override fun toString(): String = if (name.isNullOrBlank()) address else "$name <$address>"

    /**
     * Fields are written in the order createFromParcel reads them, so changing one order breaks
     * the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(accountId)
        parcel.writeString(name)
        parcel.writeString(address)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ComposeIdentity> {
            // A null address in the parcel throws here, because address is not nullable.
            override fun createFromParcel(parcel: Parcel) =
                ComposeIdentity(parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ComposeIdentity>(size)
        }
    }
}
