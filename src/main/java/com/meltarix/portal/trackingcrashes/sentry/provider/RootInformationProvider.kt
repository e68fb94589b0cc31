/*
 * True on test-keys in the build tags or on any of four fixed paths existing; a null TAGS only
 * skips the tag check.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.os.Build
import java.io.File

class RootInformationProvider {

    /** True when the build is signed with test keys or a su binary is present. */
    fun isRooted(): Boolean = Build.TAGS?.contains("test-keys") == true ||
            SU_PATHS.any { File(it).exists() }

    companion object {
        private val SU_PATHS = arrayOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
    }
}
