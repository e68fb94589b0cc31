package com.meltarix.portal.workmanager

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager

/**
 * Log tag; kept private to this file.
 */
private const val TAG = "WorkManagerInitializer"

/**
 * Starts WorkManager at app start (through androidx.startup's InitializationProvider), so the
 * workers of the jobs package can be enqueued from anywhere.
 */
class WorkManagerInitializer : Initializer<WorkManager> {

    override fun create(context: Context): WorkManager {
        Log.v(TAG, "Initializing WorkManager")
        WorkManager.initialize(context, Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build())
        return WorkManager.getInstance(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
