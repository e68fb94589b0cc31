/*
 * Hosts DownloadQueueFragment over the whole content view and builds the intents that open this
 * screen.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the download queue (DownloadQueueFragment) on its own screen, opened from the settings or from
 * a transfer notification.
 */
class DownloadQueueActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a first start. After recreation the fragment manager
        // restores it, and replacing it again would drop its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DownloadQueueFragment.newInstance(), DownloadQueueFragment.TAG)
                .commit()
        }
    }

    companion object {
        const val EXTRA_FROM_NOTIFICATION = "extra_from_notification"

        /**
         * @param fromNotification whether a notification opens the screen; it is also the intent
         * data, so the pending intents of both cases stay distinct
         */
        @JvmStatic
        fun newInstance(context: Context, fromNotification: Boolean): Intent =
            Intent(context, DownloadQueueActivity::class.java)
                .setData(Uri.parse(fromNotification.toString()))
                .putExtra(EXTRA_FROM_NOTIFICATION, fromNotification)

        @JvmStatic
        @JvmOverloads
        fun startActivity(activity: Activity, fromNotification: Boolean = false) {
            activity.startActivity(newInstance(activity, fromNotification))
        }
    }
}
