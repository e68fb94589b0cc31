/*
 * Carries one address between components through a Parcel: writeToParcel writes address and then
 * personal, and CREATOR reads them back in that same order, so the two must change together.
 * Either field may be null.
 */
package com.meltarix.portal.android.mail.draftsync.helper

import android.os.Parcel
import android.os.Parcelable

/**
 * A mail address with its optional display name.
 */
data class Address(val address: String?, val personal: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(personal)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel) = Address(parcel.readString(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<Address>(size)
        }
    }
}
