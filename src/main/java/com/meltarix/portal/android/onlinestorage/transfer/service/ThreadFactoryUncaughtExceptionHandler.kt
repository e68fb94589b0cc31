/*
 * Reports exceptions that escape a thread using this handler. A transfer breadcrumb is recorded
 * first, then the exception is submitted as a handled crash and logged as an error.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo

import timber.log.Timber

object ThreadFactoryUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("uncaughtException() in ThreadFactory", "transfer"))
        CrashInfo.submitHandledCrash(exception, "uncaughtException() in ThreadFactory")
        Timber.e(exception)
    }
}
