/*
 * Screen metrics passed to the adapter when the index pixel label is built.
 */
package com.meltarix.portal.android.mail.tracking.data

data class TrackingDeviceInfo(val screenWidth: Int, val screenHeight: Int, val screenDensity: Float)
