/*
 * Names an external share by its owner id and hash and carries it between screens in a Parcel; as
 * a data class, two contexts with the same pair are equal.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.os.Parcel
import android.os.Parcelable

/**
 * Someone else's share as its link names it: the owner's id and the share's hash.
 */
data class ExternalShareContext(val ownerId: String, val shareHash: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ownerId)
        dest.writeString(shareHash)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalShareContext> {
            // Reads in the order writeToParcel wrote, owner id then hash; a null string in the
            // parcel throws here.
            override fun createFromParcel(source: Parcel) = ExternalShareContext(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<ExternalShareContext?> = arrayOfNulls(size)
        }
    }
}
