/*
 * Holds the parameters for opening the consent page and turns them into its address. buildUrl
 * appends the placement, touchpoint and email as encoded query parameters, and adds
 * forcePermissionLayer only when it is non-empty; pppMode reports that same emptiness as "regular"
 * or "forced". The Parcelable part writes and reads the fields in one fixed order, so the settings
 * can travel in fragment arguments.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Everything the permission play-out (consent) layer is opened with: its landing address, the
 * portal and placement it runs for, the app header, the access token and the layer to force
 * (empty: the layer decides).
 */
data class PPPSettings(
    val url: String,
    val portal: String,
    val category: String,
    val section: String,
    val xuiAppHeader: String,
    val pppAccessToken: String,
    val consentParameters: ConsentParameters,
    val touchpointName: String,
    val touchpointVersion: String,
    val forcePermissionLayer: String
) : Parcelable {

    /** "forced" when a layer is forced, else "regular" (tracked with the timings). */
    val pppMode: String
        get() = if (forcePermissionLayer.isEmpty()) "regular" else "forced"

    /** The landing address with the placement as query parameters. */
    fun buildUrl(): String = Uri.parse(url).buildUpon()
        .appendQueryParameter("portal", portal)
        .appendQueryParameter("category", category)
        .appendQueryParameter("section", section)
        .appendQueryParameter("touchpointName", touchpointName)
        .appendQueryParameter("touchpointVersion", touchpointVersion)
        .appendQueryParameter("email", consentParameters.email)
        .apply { if (forcePermissionLayer.isNotEmpty()) appendQueryParameter("forcePermissionLayer", forcePermissionLayer) }
        .build().toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order (six strings, the consent parcelable, then three strings) must match
        // createFromParcel exactly; reordering either side shifts every later field.
        listOf(url, portal, category, section, xuiAppHeader, pppAccessToken).forEach { parcel.writeString(it) }
        parcel.writeParcelable(consentParameters, flags)
        listOf(touchpointName, touchpointVersion, forcePermissionLayer).forEach { parcel.writeString(it) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PPPSettings> {
        override fun createFromParcel(parcel: Parcel): PPPSettings {
            // Each call reads the next string and turns a null into "".
            fun next() = parcel.readString() ?: ""
            val url = next(); val portal = next(); val category = next(); val section = next()
            val header = next(); val token = next()
            // The class loader lets the nested ConsentParameters be found; a missing one becomes
            // an empty address.
            val consent = parcel.readParcelable<ConsentParameters>(ConsentParameters::class.java.classLoader)
                ?: ConsentParameters("")
            // Kotlin evaluates arguments left to right, so the three next() calls fill
            // touchpointName, touchpointVersion and forcePermissionLayer in write order.
            return PPPSettings(url, portal, category, section, header, token, consent, next(), next(), next())
        }

        override fun newArray(size: Int): Array<PPPSettings?> = arrayOfNulls(size)
    }
}
