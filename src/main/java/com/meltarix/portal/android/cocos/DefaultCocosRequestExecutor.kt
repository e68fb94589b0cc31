/*
 * Builds a Retrofit client for the configured endpoint and hands it to a CocosBackend, which runs
 * the request. The client goes in along with the configuration values, the callback and the
 * document type. Every call to executeCocosRequest builds a fresh HTTP client and backend, and
 * nothing is kept between calls.
 */
package com.meltarix.portal.android.cocos

import com.meltarix.portal.android.cocos.configurationtypes.AppConfigurationType
import com.meltarix.portal.android.cocos.configurationtypes.ConfigurationType
import com.meltarix.portal.android.cocos.deserialization.JacksonConverterFactory

import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Protocol

import retrofit2.Retrofit

class DefaultCocosRequestExecutor<DOCUMENT> @JvmOverloads constructor(
    private val cocosConfiguration: CocosConfiguration,
    private val cocosType: CocosType<DOCUMENT>,
    private val useDraftCocos: Boolean = false,
    private val configType: ConfigurationType = AppConfigurationType()) : CocosRequestExecutor<DOCUMENT> {

    override fun executeCocosRequest(callback: CocosCallback<DOCUMENT>) {
        CocosBackend<DOCUMENT>(
            createCocosRestInterface(),
            configType,
            cocosConfiguration.cocosBundleId,
            useDraftCocos,
            generateCocosUserAgent(),
            cocosConfiguration.xUiAppHeader,
            callback,
            cocosType
        ).executeCocosRequest(cocosConfiguration.cocosContext)
    }

    private fun createCocosRestInterface(): CocosRestInterface =
        Retrofit.Builder()
            .baseUrl(appendSlashIfNecessary(cocosConfiguration.cocosEndpointUrl))
            .addConverterFactory(JacksonConverterFactory.create())
            .client(OkHttpClient.Builder()
                .protocols(listOf(Protocol.HTTP_1_1))
                .build())
            .build()
            .create(CocosRestInterface::class.java)

    private fun appendSlashIfNecessary(endPointUrl: String): String {
        // Retrofit rejects a base URL that does not end in a slash, so an endpoint ending in "api"
        // gets a trailing "/" while one already ending in "/" is left unchanged.
        return if (!endPointUrl.endsWith("/")) "$endPointUrl/" else endPointUrl
    }

    /**
     * Takes the default user agent and appends the app name, version code and tenant to it.
     */
    private fun generateCocosUserAgent(): String {
        // With default agent "UA", header value "app" and version code 7, the result is "UA
        // [APPNME/app;APPVS/7;APPTNME/andall]".
        return String.format(
            Locale.US,
            "%s [APPNME/%s;APPVS/%s;APPTNME/andall]",
            cocosConfiguration.defaultUserAgent,
            cocosConfiguration.xUiAppHeader,
            cocosConfiguration.cocosContext.client.app.versionCode
        )
    }
}
