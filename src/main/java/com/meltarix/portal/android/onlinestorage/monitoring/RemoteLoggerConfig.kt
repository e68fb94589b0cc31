/*
 * Builds remote logger clients from the app's header values and version code.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation
import com.meltarix.portal.android.remotelogger.RemoteLoggerRequestPerformer

/**
 * Sets up the remote logger client with the app's user agent, X-UI-APP header and version code.
 */
class RemoteLoggerConfig(
    private val packageInformation: PackageInformation,
    private val headerProvider: HeaderProvider
) {

    /**
     * Each call makes a new performer and reads the header values at that moment, so a changed
     * header only affects performers made afterwards.
     */
    fun createRequestPerformer(endPointUrl: String): RemoteLoggerRequestPerformer =
        RemoteLoggerRequestPerformer(
            endPointUrl,
            headerProvider.userAgent,
            headerProvider.xuiAppHeader,
            packageInformation.getVersionCode(),
            null
        )
}
