/*
 * Fills a MonitoringContextBuilder with the current device, app and installation details, plus a
 * device class and payload supplied by the caller. getContextBuilder sets every field that build
 * requires, reading Build, the default Locale, HostBuildConfig, PackageInformation and
 * Installation, and stamps the creation time from the current clock. It returns the builder
 * without building it, so callers can still override fields before calling build.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import android.os.Build
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DateFormatUtils
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.monitoring.Installation
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation
import java.util.Locale

class MonitoringContextProvider(
    private val packageInformation: PackageInformation,
    private val installation: Installation
) {

    /**
     * Takes the last dot-separated segment of the application id, so "com.example.app" gives
     * "app", and an id without a dot is kept whole. The value is computed once, on first use.
     */
    private val appName: String by lazy {
        HostBuildConfig.APPLICATION_ID.substringAfterLast(".")
    }

    fun getContextBuilder(deviceClass: String, data: Any): MonitoringContextBuilder {
        val builder = MonitoringContextBuilder()

        builder.setDeviceType(deviceClass)
        builder.setOsVersion(Build.VERSION.SDK_INT)
        builder.setManufacturer(Build.MANUFACTURER)
        builder.setModel(Build.MODEL)

        builder.setAppName(appName)

        builder.setVersionName("5.7.4")
        builder.setVersionCode(packageInformation.getVersionCode())

        val locale = Locale.getDefault()
        builder.setLanguage(locale.language)
        // UNKNOWN is set first so that build still has a brand when package info is unavailable;
        // the package info lookup below replaces it whenever that lookup returns a value.
        builder.setAppBrand(AppBrand.UNKNOWN)
        builder.setDebug(HostBuildConfig.isDebug())

        builder.setInstallationId(installation.getId())

        builder.setCreationTime(DateFormatUtils.formatToIsoString(System.currentTimeMillis()))

        builder.setData(data)

        packageInformation.getPackageInfo()?.let {
            builder.setAppBrand(getAppBrand(BrandHelper.detectBrand(it.packageName)))
        }

        return builder
    }

    // Maps the brand ids detected by BrandHelper to app brands
    private fun getAppBrand(brand: Int): AppBrand {
        // Ids 0 to 3 map to a named brand, and any other id, such as 7, falls back to UNKNOWN.
        when (brand) {
            0 -> return AppBrand.GMX
            1 -> return AppBrand.WEBDE
            2 -> return AppBrand.MAILCOM
            3 -> return AppBrand.EUE
            else -> return AppBrand.UNKNOWN
        }
    }

    private companion object {
        const val APP_NAME_FILE = "file"
        const val APP_NAME_AIO = "allinone"
    }
}
