/*
 * Supplies the Cocos request settings for the trusted dialog. The endpoint, bundle id, user agent
 * and header pass straight through. cocosContext fills the CocosContextBuilder with app, device,
 * locale and version data and builds a new CocosContext on every read. Install-derived values and
 * the detected brand come from the optional PackageInfo and are added only when it is present.
 */
package com.meltarix.portal.android.mail.trusteddialog.network

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper

import java.util.Locale
import java.util.MissingResourceException

import timber.log.Timber

class TrustedDialogCocosConfiguration(override val defaultUserAgent: String,
                                      override val xUiAppHeader: String,
                                      private val endpointUrl: String,
                                      private val bundleId: String,
                                      private val deviceClass: String,
                                      private val packageInfo: PackageInfo?,
                                      private val bucket: Float,
                                      private val contextBuilder: CocosContextBuilder): CocosConfiguration {

    /**
     * Built on each read, so the elapsed times reflect the moment the context is requested.
     */
    override val cocosContext: CocosContext
        get() = getPreFilledBuilder().build()

    override val cocosEndpointUrl: String
        get() = endpointUrl

    override val cocosBundleId: String
        get() = bundleId

    private fun getPreFilledBuilder() : CocosContextBuilder {

        // The builder from the constructor is reused on every call, not copied, so each read sets
        // these fields again on the same instance.
        contextBuilder.setAppName("mail")
        contextBuilder.setDebug(false)
        contextBuilder.setDeviceType(deviceClass)
        // UNKNOWN is the default and is replaced below only when packageInfo is not null.
        contextBuilder.setAppBrand(AppBrand.UNKNOWN)
        contextBuilder.setLanguage(Locale.getDefault().language)
        contextBuilder.setCountry(getISO3166Alpha3CountryCode())
        contextBuilder.setManufacturer(Build.MANUFACTURER)
        contextBuilder.setModel(Build.MODEL)
        contextBuilder.setOsVersion(Build.VERSION.SDK_INT)
        contextBuilder.setVersionName("1.0")
        contextBuilder.setVersionCode(provideVersionCode())
        contextBuilder.putGeneralProperty("bucket", bucket)

        packageInfo?.let {
            // Elapsed times are in milliseconds: an install at 1,000,000 read at 4,600,000 gives
            // 3,600,000, one hour.
            contextBuilder.setElapsedTimeSinceInstall(System.currentTimeMillis() - it.firstInstallTime)
            contextBuilder.setElapsedTimeSinceUpdate(System.currentTimeMillis() - it.lastUpdateTime)
            contextBuilder.setAppBrand(getAppBrand(BrandHelper.detectBrand(it.packageName)))
        }

        return contextBuilder
    }

    private fun getISO3166Alpha3CountryCode(): String {
        return try {
            // isO3Country throws MissingResourceException when the locale's country has no
            // three-letter code, and an empty string is sent instead.
            Locale.getDefault().isO3Country
        } catch (exc: MissingResourceException) {
            ""
        }
    }

    // Maps the brand detected by BrandHelper to the Cocos app brand
    private fun getAppBrand(currentBrand: Int): AppBrand {
        // Only 0 to 3 map to a named brand; any other value yields UNKNOWN.
        return when (currentBrand) {
            0 -> AppBrand.GMX
            1 -> AppBrand.WEBDE
            2 -> AppBrand.MAILCOM
            3 -> AppBrand.EUE
            else -> AppBrand.UNKNOWN
        }
    }

    private fun provideVersionCode(): Int {

        var versionCode = 0
        try {
            // A null packageInfo yields version code 0.
            versionCode = packageInfo?.versionCode ?: 0
        } catch (nfe: PackageManager.NameNotFoundException) {
            Timber.e(nfe, "didn't find the package")
        }

        return versionCode
    }

}
