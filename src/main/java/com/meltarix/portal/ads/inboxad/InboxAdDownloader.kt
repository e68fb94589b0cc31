/*
 * Downloads inbox ads with one blocking OkHttp call. The targeting map becomes query parameters on
 * the server url, the call gets its own overall timeout, and the JSON body is read into
 * InboxAdResponse objects.
 */
package com.meltarix.portal.ads.inboxad

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** Asks the inbox ad server for ads (JSON list) with the targeting values as query parameters. */
class InboxAdDownloader(private val okHttpClient: OkHttpClient) {

    /** No server configured, or an invalid url: no ads. */
    @Throws(IOException::class)
    fun download(serverUrl: String, targeting: Map<String, String?>, timeoutMillis: Long): List<InboxAdResponse> {
        val url = HttpUrl.parse(serverUrl) ?: return emptyList()
        val builder = url.newBuilder()
        // Null values are left out rather than sent as empty parameters.
        targeting.forEach { (key, value) -> if (value != null) builder.addQueryParameter(key, value) }
        // newBuilder shares the base client's pool and settings; callTimeout bounds the whole
        // call, including reading the body.
        val client = okHttpClient.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build()
        client.newCall(Request.Builder().url(builder.build()).build()).execute().use { response ->
            val body = response.body()
            // Non-2xx answers surface as an IOException, which the caller handles like a network
            // error.
            if (!response.isSuccessful || body == null) {
                throw IOException("Inbox ad server answered " + response.code())
            }
            return MAPPER.readValue(body.charStream(), object : TypeReference<List<InboxAdResponse>>() {})
        }
    }

    private companion object {
        val MAPPER: ObjectMapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
