/*
 * Acts as the PCLActionExecutor that the PCL library calls back into. executeAction chooses a
 * handler by the action URI's scheme, and its Boolean result tells the library whether the action
 * was handled. The three listener methods each send one fixed tracker section and ignore the
 * message passed in.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.ui.PCLActionExecutor
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher
import timber.log.Timber

/**
 * Runs the actions of the cloud PCLs: "intent://<activity class>" opens that screen of the app, http(s) links open in
 * a custom tab; every display, click and close is tracked.
 */
class OnlineStoragePclActionExecutor(
    private val context: Context,
    private val tracker: Tracker,
    private val customTabsLauncher: CustomTabsLauncher
) : PCLActionExecutor {

    override fun executeAction(action: Uri): Boolean {
        // The scheme is compared exactly, so an upper-case scheme such as HTTPS falls to the else
        // branch and returns false.
        return when (action.scheme) {
            SCHEME_INTENT -> openActivity(action)
            "http", "https" -> {
                // The launch counts as handled without any check; only the intent branch can
                // report a failure.
                customTabsLauncher.launch(action.toString(), context)
                true
            }
            else -> false
        }
    }

    private fun openActivity(action: Uri): Boolean {
        val className = (action.host ?: return false) + (action.path ?: "")
        return try {
            // NEW_TASK is required because this context need not be an Activity, and starting an
            // activity from a non-activity context throws without that flag.
            context.startActivity(Intent().setClassName(context, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity for PCL action %s", action)
            false
        }
    }

    override fun pclClosed(pclMessage: PCLMessage) {
        tracker.callTracker(TrackerSection.PCL_SMALL_CLOSE)
    }

    override fun actionClicked(pclMessage: PCLMessage) {
        tracker.callTracker(TrackerSection.PCL_SMALL_CONFIG_CLICK)
    }

    override fun pclShown(pclMessage: PCLMessage) {
        tracker.callTracker(TrackerSection.PCL_SMALL_DISPLAYED)
    }

    private companion object {
        const val SCHEME_INTENT = "intent"
    }
}
