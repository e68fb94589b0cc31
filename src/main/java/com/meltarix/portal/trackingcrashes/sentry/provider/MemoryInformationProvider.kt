/*
 * Each getter queries the system or the runtime anew; nothing is cached.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.app.ActivityManager
import android.content.Context

class MemoryInformationProvider(private val context: Context) {

    /**
     * Without an activity service, the MemoryInfo keeps its zero defaults.
     */
    private fun memoryInfo(): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
        return info
    }

    fun getAvailableMemory(): Long = memoryInfo().availMem

    fun getTotalMemory(): Long = memoryInfo().totalMem

    fun getLowMemory(): Boolean = memoryInfo().lowMemory

    /**
     * Heap left is max minus used: a max of 256 MB with a total of 100 MB and 40 MB free gives 196
     * MB.
     */
    fun getAvailableHeapSize(): Long = Runtime.getRuntime().run { maxMemory() - (totalMemory() - freeMemory()) }

    fun getMaxHeapSize(): Long = Runtime.getRuntime().maxMemory()
}
