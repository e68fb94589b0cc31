/*
 * Builds Glide requests for list thumbnails of resources, sharing one request manager tied to the
 * fragment and one set of request options. The constructor turns dimension resources into pixel
 * sizes, then fixes the options once: square override size, center crop followed by rounded
 * corners, placeholder, and RGB_565 decoding on devices that are not high end. Callers ask either
 * for a single full-size request or for a two-stage request, where a small low-resolution load is
 * shown until the full-size one arrives. Each stage carries a listener given the optional
 * monitoring data, a shared start time and its own URL.
 */
package com.meltarix.portal.android.onlinestorage.glide

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.google.common.base.Strings
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoringRawData

class ListGlideRequestBuilderProvider @JvmOverloads constructor(
    fragment: Fragment,
    val placeholderResId: Int,
    thumbSizeRes: Int,
    roundedCornerRadiusRes: Int,
    isHighEndDevice: Boolean,
    private val timelineMonitoringRawData: TimelineMonitoringRawData? = null
) {

    val requestManager: RequestManager
    private val requestOptions: RequestOptions
    /**
     * getDimension returns pixels as a float; rounding gives the integer used both in the
     * thumbnail URL and as the Glide override, e.g. 95.6 becomes 96.
     */
    private val thumbSize: Int = Math.round(fragment.resources.getDimension(thumbSizeRes))
    private val lowResThumbSize: Int = Math.round(fragment.resources.getDimension(R.dimen.cloud_file_grid_thumb_size_low_res))
    private val headerProvider: HeaderProvider

    init {
        headerProvider =
            HeaderProvider(fragment.requireContext())

        // Override with one argument sets width and height to thumbSize; the transforms run in
        // order, so the image is cropped to a square before its corners are rounded.
        requestOptions = RequestOptions()
            .override(thumbSize)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(fragment.requireContext().resources.getDimensionPixelSize(roundedCornerRadiusRes))
                )
            )
        // Glide request options are mutable, so the returned object can be dropped; these calls
        // must run before any request applies the options.
        requestOptions.placeholder(placeholderResId)

        // RGB_565 stores two bytes per pixel instead of four and drops alpha, halving bitmap
        // memory.
        if (!isHighEndDevice) {
            requestOptions.format(DecodeFormat.PREFER_RGB_565)
        }
        requestManager = Glide.with(fragment)
    }

    fun provideGlideRequestBuilder(resource: Resource): RequestBuilder<Drawable> {
        // The empty-URL check throws only in debug builds; release builds go on and build a URL
        // from whatever the resource holds.
        if (HostBuildConfig.isDebug && Strings.isNullOrEmpty(resource.thumbnailUri)) {
            throw IllegalArgumentException("The method doesn't accept empty thumbnail urls")
        }
        val thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, thumbSize)

        return requestManager
            .load(CachingGlideUrl(headerProvider, thumbnailUrl, thumbSize))
            .apply(requestOptions)
    }

    fun provideGlideRequestBuilderWithLowResThumbnail(
        resource: Resource,
        lowPriority: Boolean
    ): RequestBuilder<Drawable> {
        // Taken before both requests are built, so both listeners measure from the same moment.
        val startTime = System.currentTimeMillis()
        if (HostBuildConfig.isDebug && Strings.isNullOrEmpty(resource.thumbnailUri)) {
            throw IllegalArgumentException("The method doesn't accept empty thumbnail urls")
        }
        // The non-null assertion throws in every build if no URL can be built.
        val lowResUrl = ThumbnailUtils.buildThumbnailUrl(resource, lowResThumbSize)!!
        val highResUrl = ThumbnailUtils.buildThumbnailUrl(resource, thumbSize)!!

        val lowResThumbnail = requestManager
            .load(CachingGlideUrl(headerProvider, lowResUrl, lowResThumbSize))
            .apply(requestOptions)
        lowResThumbnail.addListener(
            getLowResThumbnailsRequestListener(
                lowPriority,
                timelineMonitoringRawData,
                startTime,
                lowResUrl
            )
        )
        // In both modes the low-resolution stage gets a higher priority than the full-size stage
        // (NORMAL over LOW, or IMMEDIATE over HIGH).
        lowResThumbnail.priority(if (lowPriority) Priority.NORMAL else Priority.IMMEDIATE)

        val highResThumbnail = requestManager
            .load(CachingGlideUrl(headerProvider, highResUrl, thumbSize))
            .thumbnail(lowResThumbnail)
            .apply(requestOptions)
        highResThumbnail.addListener(
            getHighResThumbnailsRequestListener(
                lowPriority,
                timelineMonitoringRawData,
                startTime,
                highResUrl
            )
        )
        highResThumbnail.priority(if (lowPriority) Priority.LOW else Priority.HIGH)

        return highResThumbnail
    }

    private fun getHighResThumbnailsRequestListener(
        lowPriority: Boolean,
        timelineMonitoringRawData: TimelineMonitoringRawData?,
        startTime: Long,
        highResThumbnail: String
    ): RequestListener<Drawable> {
        // The listener constructor takes the monitoring data first and the flag second, the
        // reverse of this method's parameters.
        return HighResThumbnailsRequestListener(
            timelineMonitoringRawData,
            lowPriority,
            startTime,
            highResThumbnail
        )
    }

    private fun getLowResThumbnailsRequestListener(
        lowPriority: Boolean,
        timelineMonitoringRawData: TimelineMonitoringRawData?,
        startTime: Long,
        lowResThumbnail: String
    ): RequestListener<Drawable> {
        return LowResThumbnailsRequestListener(
            timelineMonitoringRawData,
            lowPriority,
            startTime,
            lowResThumbnail
        )
    }
}
