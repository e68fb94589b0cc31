/*
 * Fills a CocosContextBuilder with app and device facts that every subclass shares. It then adds
 * one account per element of accounts, converted by the subclass hook getCocosAccount. The type
 * parameter T lets each subclass supply its own account type. Install time, update time and brand
 * depend on packageInfo, which may be null. The builder itself is returned, not a built context.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos

import android.content.pm.PackageInfo
import android.os.Build

import com.meltarix.portal.android.cocos.model.context.Account
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation

import java.util.Locale

internal abstract class GenericCocosContextProvider<T>(
    private val deviceClass: String,
    private val accounts: Array<T>,
    private val packageInfo: PackageInfo?,
    private val packageInformation: PackageInformation
) {

    fun getPreFilledBuilder(): CocosContextBuilder {
        val cocosContextBuilder = CocosContextBuilder()
        // Joins language and country with an underscore: "de" and "DE" give "de_DE", and a locale
        // with no country gives "de_".
        val languageCountry = Locale.getDefault().language + "_" + Locale.getDefault().country
        cocosContextBuilder.setAppName("file")
        cocosContextBuilder.setDebug(HostBuildConfig.isDebug)
        cocosContextBuilder.setDeviceType(deviceClass)
        // UNKNOWN stays as the fallback when packageInfo is null; otherwise it is replaced below
        // by the detected brand.
        cocosContextBuilder.setAppBrand(AppBrand.UNKNOWN)
        cocosContextBuilder.setLanguage(languageCountry)
        cocosContextBuilder.setManufacturer(Build.MANUFACTURER)
        cocosContextBuilder.setModel(Build.MODEL)
        cocosContextBuilder.setOsVersion(Build.VERSION.SDK_INT)
        cocosContextBuilder.setVersionName("5.7.4")
        cocosContextBuilder.setVersionCode(packageInformation.getVersionCode().toLong())

        if (packageInfo != null) {
            // Both values are in milliseconds. For example, a package first installed 60,000 ms
            // ago gives 60000. The current time is read separately for each of the two values.
            cocosContextBuilder.setElapsedTimeSinceInstall(System.currentTimeMillis() - packageInfo.firstInstallTime)
            cocosContextBuilder.setElapsedTimeSinceUpdate(System.currentTimeMillis() - packageInfo.lastUpdateTime)
            cocosContextBuilder.setAppBrand(getAppBrand(BrandHelper.detectBrand(packageInfo.packageName)))
        }

        // Accounts are added in array order, and an empty array adds none.
        for (account in accounts) {
            cocosContextBuilder.addAccount(getCocosAccount(account))
        }

        return cocosContextBuilder
    }

    // Maps the brand id reported by BrandHelper to the cocos app brand
    private fun getAppBrand(brand: Int): AppBrand {
        // Any id outside 0..3, for example 4 or -1, maps to UNKNOWN.
        return when (brand) {
            0 -> AppBrand.GMX
            1 -> AppBrand.WEBDE
            2 -> AppBrand.MAILCOM
            3 -> AppBrand.EUE
            else -> AppBrand.UNKNOWN
        }
    }

    /**
     * Converts one element into an Account. The result is nullable and is passed to addAccount
     * unchanged.
     */
    protected abstract fun getCocosAccount(account: T): Account?
}
