/*
 * Rebuilds each outgoing request with both headers set, then lets the chain continue. Because
 * header() replaces earlier values, each header appears only once.
 */
package com.meltarix.portal.android.remotelogger

import okhttp3.Interceptor
import okhttp3.Response

/** Puts the app's user agent and X-UI-APP header on every remote logger request. */
class UserAgentInterceptor(private val userAgent: String, private val xUiAppHeader: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .header("X-UI-APP", xUiAppHeader)
            .build()
    )
}
