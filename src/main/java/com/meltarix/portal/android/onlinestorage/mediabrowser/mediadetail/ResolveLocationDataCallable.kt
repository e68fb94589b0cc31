/*
 * Looks up the locality of the first address the platform geocoder returns for the coordinates; an
 * empty result makes the indexing throw.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.content.Context
import android.location.Geocoder
import java.util.concurrent.Callable

internal class ResolveLocationDataCallable(private val context: Context, private val latitude: Double, private val longitude: Double) : Callable<String> {
    override fun call(): String {
        val geocoder = Geocoder(context)
        val addresses = geocoder.getFromLocation(latitude, longitude, 1)
        return addresses[0].locality
    }
}
