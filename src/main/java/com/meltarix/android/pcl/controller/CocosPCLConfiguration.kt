/*
 * Supplies PCLDownloader with the lookup URL, query parameters and headers of its single request.
 * It also gives PCLDownloaderFactory the database name, which decides which PCL database file
 * receives the downloaded messages.
 */
package com.meltarix.android.pcl.controller

/**
 * What the app tells the PCL downloader: where the messages are looked up on the cocos server, what
 * the request carries, and which PCL database receives them.
 */
interface CocosPCLConfiguration {

    fun getLookupUrl(): String

    /** Headers of the download request, e.g. User-Agent and the app header. */
    fun getRequestHeaders(): Map<String, String>

    /** Query parameters that select the messages for this user, e.g. device class and paid state. */
    fun getQueryParameters(): Map<String, String>

    fun getDatabaseName(): String
}
