/*
 * Resolves and caches the base URL of the RestFS API for a SmartDrive login session.
 * getApiEntryPoint returns the cached URL if there is one. Otherwise, when the session's
 * pacExposer has a service target, it calls resolveTargetUrl, which sends an authenticated GET
 * with headers from constructHeaders and parses the JSON body in extractResultUrl. Without a
 * target it falls back to the exposer's restFSServiceUri. Every result must pass a URL check
 * before it is returned.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive

import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.lib.util.Io
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.AuthenticatedRequest
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException
import java.io.StringReader
import java.net.URL

class RestFsEndPointResolver(
    private val okHttpClient: OkHttpClient
) {
    // Cached once it has been resolved from the RestFS service target
    private var restFsUrl: String? = null

    /**
     * Guards the check-and-fill of restFsUrl so only one thread runs the network lookup at a time
     * and later threads reuse its result.
     */
    private val lock = Any()

    @Throws(RequestException::class, IOException::class)
    fun getApiEntryPoint(
        smartDriveLoginSession: SmartDriveLoginSession,
        xUiApiKey: String
    ): String {
        // Stays empty when the session has no pacExposer, or when neither a service target nor a
        // service URI is set; the empty string then fails the URL check below.
        var restFsUrlResolved = ""

        if (smartDriveLoginSession.pacExposer != null) {
            if (restFsUrl != null) {
                restFsUrlResolved = restFsUrl!!
            } else {
                val pacExposer =
                    smartDriveLoginSession.pacExposer!!

                if (!StringUtils.isEmpty(pacExposer.restFsServiceTarget)) {
                    synchronized(lock) {
                        // Checked again inside the lock because another thread may have filled the
                        // cache between the unlocked check and taking the lock.
                        if (restFsUrl == null) {
                            val resolvedTargetUrl =
                                resolveTargetUrl(smartDriveLoginSession, xUiApiKey)
                            // An empty result from a failed request or an unparsable body is not
                            // cached, so the next call tries the lookup again; it is still
                            // returned here and rejected by the URL check.
                            if (!StringUtils.isEmpty(resolvedTargetUrl)) {
                                restFsUrl = resolvedTargetUrl
                            }
                            restFsUrlResolved = resolvedTargetUrl
                        } else {
                            restFsUrlResolved = restFsUrl!!
                        }
                    }
                } else if (!StringUtils.isEmpty(smartDriveLoginSession.pacExposer!!.restFSServiceUri)) {
                    // The static URI is used only when no service target is set, and it is never
                    // cached.
                    restFsUrlResolved = smartDriveLoginSession.pacExposer!!.restFSServiceUri
                }
            }
        }

        // Empty strings and anything java.net.URL cannot parse or convert to a URI end up here as
        // ServiceUnavailableException.
        if (!isAValidUrl(restFsUrlResolved)) {
            throw RequestException(ServiceUnavailableException())
        }

        return restFsUrlResolved
    }

    private fun isAValidUrl(urlToCheck: String): Boolean {
        return try {
            // toURI applies stricter syntax rules than URL alone; for example, a host containing a
            // space passes URL but fails here.
            URL(urlToCheck).toURI()
            true
        } catch (ignored: Exception) {
            false
        }
    }

    @Throws(RequestException::class, IOException::class)
    private fun resolveTargetUrl(
        smartDriveLoginSession: SmartDriveLoginSession,
        xUiApiKey: String
    ): String {
        var response: Response? = null
        return try {
            response = object : AuthenticatedRequest(
                smartDriveLoginSession,
                smartDriveLoginSession.accessTokenProvider
            ) {
                override fun performRequest(): Response {
                    val request = Request.Builder()
                        .url(smartDriveLoginSession.pacExposer!!.restFsServiceTarget)
                        .headers(constructHeaders(smartDriveLoginSession, xUiApiKey))
                        .build()
                    return okHttpClient.newCall(request).execute()
                }
            }.execute()

            // A non-2xx status yields an empty string rather than an exception, and the caller
            // then reports the service as unavailable.
            if (response!!.isSuccessful) {
                extractResultUrl(response)
            } else ""
        } finally {
            // Runs on success and on failure, so the response is released whether or not its body
            // was read.
            Io.closeQuietly(response)
        }
    }

    private fun constructHeaders(
        smartDriveLoginSession: SmartDriveLoginSession,
        xUiApiKey: String
    ): Headers {
        val builder = Headers.Builder()
        // Token failures are logged and swallowed, so the request is sent without an Authorization
        // header; a null token adds an empty header value.
        try {
            val accessToken = smartDriveLoginSession.accessTokenProvider
                .provideAccessToken(smartDriveLoginSession.restFsScope)
            builder.add("Authorization", accessToken ?: "")
        } catch (e: AuthenticatorException) {
            Timber.e(e, "Auth problem when trying to build header for the RestFS target url resolution")
        } catch (e: OperationCanceledException) {
            Timber.e(e, "Operation canceled when trying to build header for the RestFS target url resolution")
        } catch (e: IOException) {
            Timber.e(e, "IO exception when trying to build header for the RestFS target url resolution")
        }
        builder.add("X-UI-API-KEY", xUiApiKey)
        builder.add("Accept", "application/json")
        return builder.build()
    }

    private fun extractResultUrl(response: Response): String {
        var restFsApiEntryPoint = ""
        val body = response.body()
        if (body != null) {
            body.use {
                val mapper: ObjectMapper = SafeObjectMapper()
                val reader = StringReader(it.string())
                try {
                    mapper.readValue(reader, ServiceTargetResponse::class.java).let {
                        // A trailing slash is appended to the parsed uri, so a uri of a/b becomes
                        // a/b/.
                        restFsApiEntryPoint = it.serviceTarget.uri + "/"
                    }
                } catch (ioe: IOException) {
                    // Parse errors leave the result empty, and body.use closes the body in either
                    // case.
                    Timber.e(ioe, "Can't extract RestFS target url")
                }
            }
        }
        return restFsApiEntryPoint
    }

    /**
     * Expected JSON shape: an object whose serviceTarget field holds a uri string.
     */
    private class ServiceTargetResponse(
        @JsonProperty("serviceTarget")
        val serviceTarget: ServiceTarget
    ) {
        class ServiceTarget(
            @JsonProperty("uri")
            val uri: String
        )
    }
}
