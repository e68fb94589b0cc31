/*
 * Reads the installed app's version name and code in one call, with empty values when the package
 * is not found.
 */
package com.meltarix.portal.helper

import android.content.Context
import android.content.pm.PackageManager

/** Version name and code of the installed app. */
data class UiPackageInfo(val versionName: String, val versionCode: Long) {
    companion object {
        @JvmStatic
        fun fromContext(context: Context): UiPackageInfo = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // The deprecated int versionCode is widened to Long, and a null versionName becomes
            // "".
            @Suppress("DEPRECATION")
            UiPackageInfo(info.versionName ?: "", info.versionCode.toLong())
        } catch (e: PackageManager.NameNotFoundException) {
            UiPackageInfo("", 0)
        }
    }
}
