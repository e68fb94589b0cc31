/*
 * Chains onto the default handler for uncaught exceptions. setup wraps whatever handler is
 * installed, and skips when one of these is already the default, so repeated calls do not send
 * duplicate reports.
 */
package com.meltarix.portal.appmon

/**
 * Reports a crash as UNCAUGHT_FATAL_EXCEPTION before handing it to the handler that was installed
 * before (normally the crash tracker's or the platform's).
 */
class AppMonUncaughtExceptionHandler(
    private val appMonProxy: MailAppMonProxy,
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            appMonProxy.sendEvent(AppMonEvents.UNCAUGHT_FATAL_EXCEPTION)
        } finally {
            // finally passes the crash on even if sending the event throws. With no earlier
            // handler, nothing further happens here.
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        @JvmStatic
        fun setup(appMonProxy: MailAppMonProxy) {
            val current = Thread.getDefaultUncaughtExceptionHandler()
            if (current !is AppMonUncaughtExceptionHandler) {
                Thread.setDefaultUncaughtExceptionHandler(AppMonUncaughtExceptionHandler(appMonProxy, current))
            }
        }
    }
}
