package com.meltarix.portal.cocosconfig

import android.content.Context
import java.util.Random

/**
 * The device's cocos bucket: a number in [0, 100) drawn once and kept, so cocos can roll a
 * configuration out to a share of devices. A negative stored value (the debug drawer's "unset")
 * counts as not drawn yet.
 */
class CocosBucketProvider(private val context: Context) {

    val bucket: Float
        get() {
            val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val stored = preferences.getFloat(KEY_BUCKET, -1f)
            if (stored >= 0f) {
                return stored
            }
            val drawn = Random().nextFloat() * 100f
            preferences.edit().putFloat(KEY_BUCKET, drawn).apply()
            return drawn
        }

    companion object {
        /** Shared with the debug drawer's AppSettingsModule, which can set the bucket by hand. */
        private const val PREFERENCES = "CocosBucketPreferences"
        private const val KEY_BUCKET = "CocosBucket"
    }
}
