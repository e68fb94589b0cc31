/*
 * Immutable filter set for the photo timeline that survives a Parcel: writeToParcel writes the
 * five fields in constructor order, and CREATOR reads them back in the same order into the primary
 * constructor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.os.Parcel
import android.os.Parcelable

/** Filters of the photo timeline: media type, year range, place text or chosen place. */
data class TimelineSearchParams(
    val mType: SearchMediaType = SearchMediaType.ALL,
    val fromYear: Int? = null,
    val toYear: Int? = null,
    val geoSearchByText: String? = null,
    val geoSearch: GeoSearch? = null
) : Parcelable {

    /**
     * Another name for geoSearch; both return the same object.
     */
    val geoSearchById: GeoSearch?
        get() = geoSearch

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mType.name)
        // writeValue and readValue keep a null year as null, which writeInt could not.
        parcel.writeValue(fromYear)
        parcel.writeValue(toYear)
        parcel.writeString(geoSearchByText)
        parcel.writeParcelable(geoSearch, flags)
    }

    companion object CREATOR : Parcelable.Creator<TimelineSearchParams> {
        /**
         * valueOf takes the enum name written above; a name not in SearchMediaType would throw.
         */
        override fun createFromParcel(parcel: Parcel) = TimelineSearchParams(
            SearchMediaType.valueOf(parcel.readString()!!),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readParcelable(GeoSearch::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<TimelineSearchParams?> = arrayOfNulls(size)
    }
}
