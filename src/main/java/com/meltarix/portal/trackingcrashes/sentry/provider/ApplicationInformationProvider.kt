/*
 * Reads the app's display label and package metadata from the Android context, falling back to
 * "unknown", an empty string or zero when a lookup fails. Each getter recomputes its value on
 * every access. The version and package getters all go through packageInfo, which asks the
 * PackageManager again on each read and logs and yields null when the package is not found.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import timber.log.Timber

class ApplicationInformationProvider(private val context: Context) {

    val applicationName: String
        get() = try {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            // A non-zero labelRes takes priority over the plain label, so the string resource is
            // preferred when one is set.
            when {
                stringId != 0 -> context.getString(stringId)
                applicationInfo.nonLocalizedLabel != null -> applicationInfo.nonLocalizedLabel.toString()
                else -> "unknown"
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting application name.")
            "unknown"
        }

    val versionName: String
        get() = packageInfo?.versionName ?: ""

    val versionCode: Int
        get() = packageInfo?.versionCode ?: 0

    val packageName: String
        get() = packageInfo?.packageName ?: ""

    val buildVersionRelease: String
        get() = Build.VERSION.RELEASE

    private val packageInfo: PackageInfo?
        get() = try {
            // Flags 0 requests only the basic PackageInfo fields.
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e, "Error getting package info.")
            null
        }
}
