/*
 * Each call reads the current standby bucket, merges it with values stored in private preferences
 * and writes them back, so the result depends on earlier calls. Buckets follow the platform
 * constants, where a higher number means a more restricted bucket.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Reads the app standby bucket the system put the app in and keeps, across calls, the previous,
 * best (lowest) and worst (highest) bucket seen and the last time the app was in the rare bucket.
 */
object BucketDataProvider {

    private const val PREFERENCES_NAME = "monitoring_bucket_data"
    private const val KEY_PREVIOUS = "previous_bucket"
    private const val KEY_BEST = "best_bucket"
    private const val KEY_WORST = "worst_bucket"
    private const val KEY_LAST_RARE_TIME = "last_rare_bucket_time"

    data class BucketsData(
        val lastRareBucketTime: Long,
        val bestBucket: Int,
        val worstBucket: Int,
        val currentBucket: Int,
        val previousBucket: Int
    )

    @RequiresApi(Build.VERSION_CODES.P)
    @Synchronized
    fun createBucketsInfo(context: Context): BucketsData {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val current = usageStatsManager.appStandbyBucket
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        /**
         * -1 marks that no earlier call has happened.
         */
        val previous = preferences.getInt(KEY_PREVIOUS, -1)
        /**
         * On the first call, best and worst default to the current bucket. Later, stored best 20
         * and worst 30 with current 40 give best 20 and worst 40.
         */
        val best = preferences.getInt(KEY_BEST, current).coerceAtMost(current)
        val worst = preferences.getInt(KEY_WORST, current).coerceAtLeast(current)
        /**
         * Any bucket from rare upward, the more restricted ones included, records the current
         * time; otherwise the last stored time stays, or -1 if there was never one.
         */
        val lastRareTime = if (current >= UsageStatsManager.STANDBY_BUCKET_RARE) {
            System.currentTimeMillis()
        } else {
            preferences.getLong(KEY_LAST_RARE_TIME, -1L)
        }
        preferences.edit()
            .putInt(KEY_PREVIOUS, current)
            .putInt(KEY_BEST, best)
            .putInt(KEY_WORST, worst)
            .putLong(KEY_LAST_RARE_TIME, lastRareTime)
            .apply()
        return BucketsData(lastRareTime, best, worst, current, previous)
    }
}
