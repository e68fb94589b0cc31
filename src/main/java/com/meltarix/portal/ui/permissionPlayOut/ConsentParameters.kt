/*
 * Carries the account address to the consent layer and across Parcel boundaries as a single
 * string.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.os.Parcel
import android.os.Parcelable

/** Who the consent layer asks: the account's address. */
data class ConsentParameters(val email: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(email)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ConsentParameters> {
        /**
         * A null string read back becomes "", so the address is never null.
         */
        override fun createFromParcel(parcel: Parcel) = ConsentParameters(parcel.readString() ?: "")
        override fun newArray(size: Int): Array<ConsentParameters?> = arrayOfNulls(size)
    }
}
