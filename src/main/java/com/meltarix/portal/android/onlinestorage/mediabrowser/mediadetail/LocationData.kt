/*
 * Pairs coordinates with a place name, which is empty when lookup fails.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

data class LocationData(
    val lattitude: Double,
    val longitude: Double,
    val locationName: String
)
