/*
 * Bundles a share with its pin so both travel in one Parcel; the share's strings go first, then
 * the pin.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.os.Parcel
import android.os.Parcelable

/**
 * An external share with the pin it is opened with (null while none was asked for).
 */
data class ExternalShareContextWithPin(val externalShareContext: ExternalShareContext, val pin: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the share's two strings inline rather than as a nested parcelable, so
        // createFromParcel must read them through ExternalShareContext.CREATOR before it reads the
        // pin.
        externalShareContext.writeToParcel(dest, flags)
        dest.writeString(pin)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalShareContextWithPin> {
            // Unlike the share's strings, a null pin is read back as null.
            override fun createFromParcel(source: Parcel) =
                ExternalShareContextWithPin(ExternalShareContext.CREATOR.createFromParcel(source), source.readString())

            override fun newArray(size: Int): Array<ExternalShareContextWithPin?> = arrayOfNulls(size)
        }
    }
}
