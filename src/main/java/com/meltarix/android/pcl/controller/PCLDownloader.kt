/*
 * Builds one GET request from the configuration, runs it synchronously with OkHttp, parses the
 * JSON body with Jackson into PclDocument and hands its list to
 * PCLProvider.replaceDownloadedMessages. Any non-2xx status, missing body or IOException returns
 * false before the database is touched. A Jackson parse error is an IOException, so it returns
 * false the same way.
 */
package com.meltarix.android.pcl.controller

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Downloads the current messages ({"pcls":[message, ...]}) and stores them in place of the downloaded
 * ones before. A failed download keeps the stored messages.
 */
class PCLDownloader(
    private val configuration: CocosPCLConfiguration,
    private val pclProvider: PCLProvider,
    private val okHttpClient: OkHttpClient
) {

    /**
     * Runs the download on the calling thread.
     *
     * @return true when the messages were downloaded and stored
     */
    fun refreshProductCommunicationLayers(): Boolean {
        // Building the URL sits outside the try, so an exception from parsing a malformed lookup
        // URL reaches the caller instead of returning false.
        val urlBuilder = HttpUrl.get(configuration.getLookupUrl()).newBuilder()
        configuration.getQueryParameters().forEach { (name, value) -> urlBuilder.addQueryParameter(name, value) }
        val requestBuilder = Request.Builder().url(urlBuilder.build())
        configuration.getRequestHeaders().forEach { (name, value) -> requestBuilder.header(name, value) }

        return try {
            okHttpClient.newCall(requestBuilder.build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    false
                } else {
                    // A body without a pcls field leaves the empty default list, and storing that
                    // deletes every downloaded message while local ones stay.
                    val document = OBJECT_MAPPER.readValue(body.byteStream(), PclDocument::class.java)
                    pclProvider.replaceDownloadedMessages(document.pcls)
                    true
                }
            }
        } catch (e: IOException) {
            false
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class PclDocument {
        var pcls: List<PCLMessage> = emptyList()
    }

    private companion object {
        val OBJECT_MAPPER = ObjectMapper()
    }
}
