/*
 * Carries a location type, id and name across Android Parcels, writing the type as its enum
 * constant name.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.os.Parcel
import android.os.Parcelable

//Model class
data class GeoSearch(
    val type: GeoLocationType,
    val id: String,
    val name: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<GeoSearch> {
        override fun createFromParcel(parcel: Parcel): GeoSearch {

            // Fields are read in the same order writeToParcel writes them. A null string fails the
            // !! check, and a type name with no matching constant makes valueOf throw.
            return GeoSearch(
                GeoLocationType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GeoSearch?> {
            return arrayOfNulls(size)
        }
    }

}
