package com.meltarix.portal.workmanager

/**
 * Log tag; kept private to this file.
 */
private const val TAG = "WorkManagerInitializer"
