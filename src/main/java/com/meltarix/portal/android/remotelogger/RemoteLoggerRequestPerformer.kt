/*
 * Builds a Retrofit client for a remote logging endpoint and hands document sending and response
 * formatting to a RemoteLoggerBackend. The constructor values feed both the HTTP client and the
 * user agent string, and the client is built once, while the object is constructed. Network errors
 * surface as IOException from the request call.
 */
package com.meltarix.portal.android.remotelogger

import com.meltarix.portal.android.remotelogger.serialization.JacksonConverterFactory
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit

class RemoteLoggerRequestPerformer(
    private val endPointUrl: String,
    private val defaultUserAgent: String,
    private val xUiAppHeader: String,
    private val appVersionCode: Int,
    private val requestInterceptor: Interceptor?
) {

    /**
     * Properties start in declaration order, so this must stay above backend, which reads it.
     */
    private val backendInterface: RemoteLoggerRestInterface = createRemoteLoggerRestInterface()
    private val backend: RemoteLoggerBackend = RemoteLoggerBackend(backendInterface, this.endPointUrl)

    /**
     * Turns off connection retries, so a failed connection reaches the caller at once as
     * IOException.
     */
    @Throws(IOException::class)
    fun <DOCUMENT> preformRemoteLoggerRequest(document: DOCUMENT): Response<RemoteLoggerResponse> {
        return backend.preformRequest<DOCUMENT>(document)
    }

    fun formatResponse(response: Response<RemoteLoggerResponse>): RemoteLoggerResult {
        return backend.formatResponse(response)
    }

    private fun createRemoteLoggerRestInterface(): RemoteLoggerRestInterface {
        val builder = Retrofit.Builder()
        builder.baseUrl(appendSlashIfNecessary(this.endPointUrl))
        builder.addConverterFactory(JacksonConverterFactory.create())
        builder.client(createOkHttpClient())
        return builder.build().create(RemoteLoggerRestInterface::class.java)
    }

    private fun createOkHttpClient(): OkHttpClient {
        val interceptor = UserAgentInterceptor(generateUserAgent(), xUiAppHeader)
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(interceptor)
        builder.retryOnConnectionFailure(false)
        // Added after UserAgentInterceptor, so OkHttp runs it second in the chain. A null value
        // adds nothing.
        requestInterceptor?.let { builder.addInterceptor(it) }
        return builder.build()
    }

    private fun appendSlashIfNecessary(endPointUrl: String): String {
        return if (!endPointUrl.endsWith("/")) {
            "$endPointUrl/"
        } else {
            endPointUrl
        }
    }

    private fun generateUserAgent(): String {
        // For example, "Agent/1", "app" and 42 give "Agent/1
        // [APPNME/app;APPVS/42;APPTNME/andall]".
        return "$defaultUserAgent [APPNME/$xUiAppHeader;APPVS/$appVersionCode;APPTNME/andall]"
    }
}
