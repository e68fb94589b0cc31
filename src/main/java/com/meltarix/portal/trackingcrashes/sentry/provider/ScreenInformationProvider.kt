/*
 * Reads the display metrics afresh on each access; a portrait 1080 by 1920 screen reports
 * "1920x1080", the same as in landscape.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context

class ScreenInformationProvider(private val context: Context) {

    private val metrics get() = context.resources.displayMetrics

    /** "width x height" in pixels, larger side first. */
    fun getScreenResolution(): String =
        "${maxOf(metrics.widthPixels, metrics.heightPixels)}x${minOf(metrics.widthPixels, metrics.heightPixels)}"

    fun getScreenDensity(): Float = metrics.density

    fun getScreenDpi(): Int = metrics.densityDpi
}
