/*
 * Holds one account permission and writes it to and reads it from a Parcel. Java callers may leave
 * out the version, which then defaults to the type's local version.
 */
package com.meltarix.portal.ui.smartinbox

import android.os.Parcel
import android.os.Parcelable

/**
 * One permission of an account: its state, its type and the version of the text it was given for.
 */
data class PermissionData @JvmOverloads constructor(
    val state: PermissionStatus,
    val type: PermissionType,
    val version: String = type.localVersion
) : Parcelable {

    /**
     * Recomputed from the version string on every access.
     */
    val versionInt: Int
        get() = PermissionVersionStringConverter.computeVersionNameInt(version)

    /**
     * The write order is state, type, version; createFromParcel reads in the same order, so the
     * two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(state.name)
        parcel.writeString(type.name)
        parcel.writeString(version)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PermissionData> {
        /**
         * A null state or type throws, an unknown name fails in valueOf, and a null version
         * becomes an empty string rather than the local version.
         */
        override fun createFromParcel(parcel: Parcel): PermissionData = PermissionData(
            PermissionStatus.valueOf(parcel.readString()!!),
            PermissionType.valueOf(parcel.readString()!!),
            parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<PermissionData?> = arrayOfNulls(size)
    }
}
