/*
 * Declares the data source the tracking code relies on for device, app and account details, for
 * parameter building and for crash reporting. The injection module hands one implementation to the
 * endpoints and to CommonTracker.
 */
package com.meltarix.portal.android.mail.tracking

import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingDeviceInfo

/**
 * Adapter to provide all necessary data as required by the tracking module.
 */
interface TrackingModuleAdapter {
    val deviceInfo: TrackingDeviceInfo

    val appInfo: TrackingAppInfo

    val trackingInfo: TrackingAccountInfo?

    fun getTrackingInfo(accountId: Long): TrackingAccountInfo?

    fun constructIndexPixelParametersLabel(
        trackingAccountInfo: TrackingAccountInfo,
        deviceInfo: TrackingDeviceInfo
    ): String

    fun enrichTrustedMailTrackingParameters(
        folderType: Int,
        accountId: Long,
        parameters: String
    ): String

    /**
     * Read by provideTracker to choose CollectorTracker over CommonTracker.
     */
    val isInstrumentationTest: Boolean

    fun submitHandledCrash(throwable: Throwable, customMessage: String)
}
