/*
 * App-wide tracking settings; useReachTracking and iolSessionType are read by
 * InfOnlineReachTracker on every lifecycle callback.
 */
package com.meltarix.portal.android.mail.tracking.data

import de.infonline.lib.IOLSessionType

data class TrackingAppInfo(
    val hasAccount: Boolean,
    val brand: Int,
    val versionCode: Int,
    val versionNameAndCalculatedVersionCode: String,
    val useReachTracking: Boolean,
    /** Shows every pixel as a toast (debug setting). */
    val debugTracking: Boolean,
    val advertisingId: String?,
    val advertisingIdOptedOut: Boolean,
    val iolSessionType: IOLSessionType
)
