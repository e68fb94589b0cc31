/*
 * Each getter builds a StatFs on the volume's path and multiplies a block count by the block size.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.os.Environment
import android.os.StatFs
import java.io.File

/** Storage sizes in bytes; -1 where a volume cannot be read (external one missing or unmounted). */
class StorageInformationProvider {

    fun getTotalInternalStorage(): Long = total(Environment.getDataDirectory())

    fun getUnusedInternalStorage(): Long = unused(Environment.getDataDirectory())

    fun getTotalExternalStorage(): Long = if (externalMounted()) total(Environment.getExternalStorageDirectory()) else -1

    fun getUnusedExternalStorage(): Long = if (externalMounted()) unused(Environment.getExternalStorageDirectory()) else -1

    private fun externalMounted() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * A null directory fails at !!, and that failure, like any StatFs error, is caught and
     * reported as -1. Example: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
     */
    private fun total(dir: File?): Long = try {
        StatFs(dir!!.path).let { it.blockCountLong * it.blockSizeLong }
    } catch (e: Exception) {
        -1
    }

    private fun unused(dir: File?): Long = try {
        // Counts the blocks available to the app, which can be fewer than the free blocks.
        StatFs(dir!!.path).let { it.availableBlocksLong * it.blockSizeLong }
    } catch (e: Exception) {
        -1
    }
}
