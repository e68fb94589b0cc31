/*
 * Dagger module that builds the AppMon client and adds an AppMonConfigBlock to the set of config
 * blocks. The client is configured with the brand detected from the package name, device and OS
 * details from Build, a base URL from a string resource and the shared OkHttpClient.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import android.os.Build

import com.meltarix.portal.android.lib.appmon.AppMon
import com.meltarix.portal.android.lib.appmon.AppMonConfiguration
import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.manager.AppMonConfigBlock

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

import de.web.mobile.android.mail.R

import java.net.URI

import okhttp3.OkHttpClient

@Module
class AppMonModule {
    /**
     * No scope annotation is on this method, so Dagger calls it for each request of AppMon.
     */
    @Provides
    fun provideAppMon(context: Context, okHttpClient: OkHttpClient): AppMon {
        val brand = BrandHelper.detectBrand(context.packageName)
        val appStringBrand = Brand.getAppBrandName(brand)
        val deviceManufacturer = Build.MANUFACTURER
        val deviceName = Build.DEVICE
        val androidSdkVersion = Build.VERSION.SDK_INT
        val androidVersion = Build.VERSION.RELEASE
        // Default tags sent with every report; appversion is a fixed literal rather than read from
        // the package, and debug is always "false".
        val defaultTags: MutableMap<String, String> = mutableMapOf(
            "appbrand" to appStringBrand,
            "appversion" to "6.18.6",
            "device" to deviceName,
            "devicemanufacturer" to deviceManufacturer,
            "androidsdk" to androidSdkVersion.toString(),
            "androidversion" to androidVersion,
            "debug" to false.toString(),
            "app" to "mail",
        )
        val appMonConfiguration = AppMonConfiguration(
            URI.create(context.getString(R.string.appmon_base_url)),
            "app-events",
            "app-errors",
            "app-performance",
            "appmon-mail",
            defaultTags
        )
        return AppMon.Builder().build(context, appMonConfiguration, okHttpClient)
    }

    @Provides
    @IntoSet
    fun provideAppMonConfigBlock(appMonConfigBlock: AppMonConfigBlock): ConfigBlock<ConfigDocument> {
        return appMonConfigBlock
    }
}
