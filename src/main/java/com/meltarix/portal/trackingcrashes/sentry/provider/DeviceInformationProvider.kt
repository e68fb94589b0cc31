/*
 * Gathers device facts from android.os.Build and the current Configuration, each read fresh on
 * every call. The emulator check and the family and orientation lookups catch any exception, log
 * it with Timber and return false, an empty string or "unknown" instead of throwing. The plain
 * Build getters pass their values through unchanged.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import timber.log.Timber

class DeviceInformationProvider(private val context: Context) {

    fun isEmulator(): Boolean = try {
        // Short-circuits, so the first heuristic that matches returns true and the later checks
        // are skipped.
        checkFingerPrint() || checkBuildModel() || checkDevice()
    } catch (e: Exception) {
        Timber.e(e, "Error checking whether application is running in an emulator.")
        false
    }

    fun getFamily(): String {
        return try {
            // Takes the first space-separated word of the model, e.g. "Pixel 7 Pro" gives "Pixel",
            // and a model with no space is returned whole. An empty model leaves no elements after
            // dropLastWhile, so the index throws and the catch returns an empty string.
            Build.MODEL.split(REGEX_SPACE.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        } catch (e: Exception) {
            Timber.e(e, "Error getting device family.")
            ""
        }
    }

    private fun checkFingerPrint() = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")

    private fun checkBuildModel() = (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86"))

    private fun checkDevice() = (Build.MANUFACTURER.contains("Genymotion")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT)

    val cpuArchitecture: String
        get() = Build.SUPPORTED_ABIS.joinToString()

    val buildId: String
        get() = Build.ID

    val model: String
        get() = Build.MODEL

    val brand: String
        get() = Build.BRAND

    val manufacturer: String
        get() = Build.MANUFACTURER

    val orientation: String
        get() {
            var orientation = "unknown"
            try {
                val configurationOrientation = context.resources.configuration.orientation
                orientation = when {
                    configurationOrientation == Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                    configurationOrientation == Configuration.ORIENTATION_PORTRAIT -> "portrait"
                    else -> orientation
                }
            } catch (e: Exception) {
                Timber.e(e, "Error getting device orientation.")
            }

            return orientation
        }

    companion object {
        private const val REGEX_SPACE = " "
    }
}
