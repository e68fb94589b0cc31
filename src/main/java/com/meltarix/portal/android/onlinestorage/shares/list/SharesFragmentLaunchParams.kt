/*
 * Carries the shares screen's launch options through a Bundle. The options are written to a Parcel
 * field by field and read back in the same order.
 */
package com.meltarix.portal.android.onlinestorage.shares.list

import android.os.Parcel
import android.os.Parcelable

/**
 * How the shares screen opens: on the shares others gave the user (external) or the user's own, and, when a share
 * notification opened it, for which account and share.
 */
data class SharesFragmentLaunchParams @JvmOverloads constructor(
    val showExternalShares: Boolean = false,
    val shareId: String? = null,
    val shareName: String? = null,
    val accountId: String? = null,
    val listOfFiles: Boolean = false
) : Parcelable {

    /** Whether a share notification opened the screen. */
    val fromNotification: Boolean
        get() = shareId != null

    /**
     * The field order here must match createFromParcel: a flag, then shareId, shareName and
     * accountId, then a flag. For example, (true, "s1", null, "a1", false) is written as 1, "s1",
     * null, "a1", 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (showExternalShares) 1 else 0)
        dest.writeString(shareId)
        dest.writeString(shareName)
        dest.writeString(accountId)
        dest.writeInt(if (listOfFiles) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharesFragmentLaunchParams> {
            // A flag reads as true only for a stored 1; any other number reads as false.
            override fun createFromParcel(source: Parcel) = SharesFragmentLaunchParams(
                source.readInt() == 1, source.readString(), source.readString(), source.readString(), source.readInt() == 1
            )

            override fun newArray(size: Int): Array<SharesFragmentLaunchParams?> = arrayOfNulls(size)
        }
    }
}
