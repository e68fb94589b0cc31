/*
 * Each call fetches the latest sticky battery broadcast afresh; nothing is cached.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

class BatteryInformationProvider(private val context: Context) {

    /**
     * With a null receiver, registerReceiver registers nothing and only returns the sticky
     * ACTION_BATTERY_CHANGED intent, or null if none exists.
     */
    private fun batteryIntent(): Intent? =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /** Battery level in percent, or -1 when unknown. */
    fun getBatteryLevel(): Float {
        val intent = batteryIntent() ?: return -1f
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Level 45 of scale 50 gives 90.0; a missing extra or a scale of zero or less gives -1.
        return if (level < 0 || scale <= 0) -1f else level * 100f / scale
    }

    fun isCharging(): Boolean {
        val status = batteryIntent()?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: return false
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }
}
