/*
 * Carries the rating dialog's texts, link, icon, cancel flag and theme through a Bundle.
 * writeToParcel and createFromParcel must handle the fields in the same order: six strings, then
 * the icon, the cancel flag as 1 or 0, and the theme.
 */
package com.meltarix.portal.android.rating.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

/** What the rating dialog shows. */
data class RatingDialogData(
    val title: String,
    val message: String,
    val positiveButtonString: String,
    val negativeButtonString: String,
    val neutralButtonString: String,
    val userVoiceUrl: String,
    @DrawableRes val iconRes: Int,
    val cancelable: Boolean,
    @StyleRes val theme: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(title, message, positiveButtonString, negativeButtonString, neutralButtonString, userVoiceUrl)
            .forEach { parcel.writeString(it) }
        parcel.writeInt(iconRes)
        parcel.writeInt(if (cancelable) 1 else 0)
        parcel.writeInt(theme)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RatingDialogData> {
        override fun createFromParcel(parcel: Parcel): RatingDialogData {
            // A null string read back becomes empty, so the non-null String parameters always get
            // a value.
            fun next() = parcel.readString() ?: ""
            // Kotlin evaluates arguments left to right, which keeps the reads in the order they
            // were written.
            return RatingDialogData(next(), next(), next(), next(), next(), next(),
                parcel.readInt(), parcel.readInt() == 1, parcel.readInt())
        }

        override fun newArray(size: Int): Array<RatingDialogData?> = arrayOfNulls(size)
    }
}
