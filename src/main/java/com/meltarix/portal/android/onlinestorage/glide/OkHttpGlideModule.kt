/*
 * Glide calls registerComponents at startup, which swaps in UrlLoaderFactory. From then on each
 * GlideUrl gets a UrlLoader's LoadData, keyed by the url itself and fetched by a UrlFetcher. The
 * fetcher queues an asynchronous OkHttp call on the shared client from client(), and Glide later
 * calls cancel or cleanup on it. The companion holds the one dispatcher and client that all
 * fetchers share.
 */
package com.meltarix.portal.android.onlinestorage.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Priority
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.module.GlideModule
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.io.InputStream

/**
 * Lets Glide load the module's thumbnails (GlideUrl with the app's headers) through OkHttp, on the module's client
 * with a dispatcher of its own, so that [clear] drops the thumbnail downloads still running when a screen goes.
 * Glide finds it through its manifest entry (meta-data value "GlideModule").
 */
@Suppress("DEPRECATION")
class OkHttpGlideModule : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide's defaults are kept
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace drops every loader registered for GlideUrl to InputStream, so all such loads go
        // through OkHttp.
        registry.replace(GlideUrl::class.java, InputStream::class.java, UrlLoaderFactory())
    }

    private class UrlLoaderFactory : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> = UrlLoader()

        override fun teardown() {
            // nothing held
        }
    }

    private class UrlLoader : ModelLoader<GlideUrl, InputStream> {
        override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) =
            ModelLoader.LoadData(model, UrlFetcher(model))

        override fun handles(model: GlideUrl) = true
    }

    private class UrlFetcher(private val url: GlideUrl) : DataFetcher<InputStream> {
        /**
         * Volatile because Glide may call cancel on a different thread from the one that started
         * the load.
         */
        @Volatile
        private var call: Call? = null
        private var body: ResponseBody? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            val request = Request.Builder().url(url.toStringUrl())
            // Every header the GlideUrl carries is sent with the request.
            url.headers.forEach { (name, value) -> request.addHeader(name, value) }
            val newCall = client().newCall(request.build())
            call = newCall
            newCall.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = callback.onLoadFailed(e)

                override fun onResponse(call: Call, response: Response) {
                    // The body is kept so cleanup can close it after Glide has read the stream,
                    // and it is kept for a failed response as well.
                    body = response.body()
                    if (response.isSuccessful && body != null) {
                        callback.onDataReady(body!!.byteStream())
                    } else {
                        // Any unsuccessful status, such as 404, fails the load with the response
                        // message and code.
                        callback.onLoadFailed(HttpException(response.message(), response.code()))
                    }
                }
            })
        }

        override fun cleanup() {
            body?.close()
        }

        override fun cancel() {
            call?.cancel()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }

    companion object {
        private val dispatcher = Dispatcher()
        private var client: OkHttpClient? = null

        @Synchronized
        private fun client(): OkHttpClient = client ?: run {
            val base = ComponentProvider.getApplicationComponent()?.okHttpClient ?: OkHttpClient()
            // newBuilder keeps the base client's settings and connection pool and swaps only the
            // dispatcher, so cancelAll reaches only the calls made through this client.
            base.newBuilder().dispatcher(dispatcher).build().also { client = it }
        }

        /** Cancels the thumbnail downloads still running or waiting. */
        @JvmStatic
        fun clear() {
            dispatcher.cancelAll()
        }
    }
}
