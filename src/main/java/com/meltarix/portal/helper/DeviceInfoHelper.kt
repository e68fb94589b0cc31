/*
 * calculateDeviceInfo writes the metrics of the activity's default display to a private
 * preferences file, and the two properties return what was last written. Both read as zero until
 * that method has run at least once.
 */
package com.meltarix.portal.helper

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

/**
 * Remembers the screen size (pixels) and density of the device, measured on an activity, for
 * tracking.
 */
class DeviceInfoHelper(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun calculateDeviceInfo(activity: Activity) {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // straight after already sees the new values.
        preferences.edit()
            .putInt(KEY_WIDTH, metrics.widthPixels)
            .putInt(KEY_HEIGHT, metrics.heightPixels)
            .putFloat(KEY_DENSITY, metrics.density)
            .apply()
    }

    val savedScreenSize: Pair<Int, Int>
        get() = Pair(preferences.getInt(KEY_WIDTH, 0), preferences.getInt(KEY_HEIGHT, 0))

    val savedScreenDensity: Float
        get() = preferences.getFloat(KEY_DENSITY, 0f)

    private companion object {
        const val PREFS = "device_info"
        const val KEY_WIDTH = "screen_width"
        const val KEY_HEIGHT = "screen_height"
        const val KEY_DENSITY = "screen_density"
    }
}
