package com.meltarix.portal.android.database

import android.net.Uri

/**
 * Lets the database module report handled errors and URI changes without depending on the host
 * app.
 */
interface DatabaseModuleAdapter {

    /**
     * Reports a handled crash to the crash tool.
     *
     * @param throwable the handled exception.
     * @param message   message shown in crash tool.
     */
    fun sendHandledCrash(throwable: Exception, message: String)

    /**
     * Notifies uri changes.
     */
    fun notifyUri(uri: Uri)
}
