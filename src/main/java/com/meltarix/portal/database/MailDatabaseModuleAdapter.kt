/*
 * Bridges the database module's DatabaseModuleAdapter callbacks to app-side services, handing each
 * call to one collaborator and keeping no state beyond the held context and refresher.
 */
package com.meltarix.portal.database

import android.content.Context
import android.net.Uri

import com.meltarix.portal.android.database.DatabaseModuleAdapter
import com.meltarix.portal.trackingcrashes.HandledCrashCreator
import com.meltarix.portal.ui.appwidget.WidgetRefresher

import kotlin.jvm.JvmOverloads

/**
 * Refreshes the app widgets for changed uris and reports handled crashes.
 */
class MailDatabaseModuleAdapter @JvmOverloads constructor(
    private val context: Context,
    private val widgetRefresher: WidgetRefresher = WidgetRefresher()
) : DatabaseModuleAdapter {

    /**
     * Passes the stored context along so the refresher can send its broadcast for this uri.
     */
    override fun notifyUri(uri: Uri) {
        widgetRefresher.sendWidgetsRefreshBroadcast(context, uri)
    }

    override fun sendHandledCrash(e: Exception, message: String) {
        HandledCrashCreator.submitHandledCrash(e, message)
    }
}
