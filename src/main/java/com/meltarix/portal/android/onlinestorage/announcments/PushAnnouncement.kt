/*
 * Drives the push announcement through three flags in AppSettingsPreferences. requestToShow raises
 * the should-show flag. showIfAllowed turns that flag into a PushAnnouncementDialog. onDecision,
 * called from that dialog's buttons, stores the user's choice and settles both flags.
 */
package com.meltarix.portal.android.onlinestorage.announcments

import androidx.fragment.app.FragmentManager
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences

/**
 * The one-time announcement of share pushes: shown once it was asked for (after an app update)
 * and until the user decided.
 */
class PushAnnouncement(private val appSettingsPreferences: AppSettingsPreferences) {

    /** Asks for the announcement, unless the user already decided. */
    fun requestToShow() {
        if (!appSettingsPreferences.pushAnnouncementHandled) {
            appSettingsPreferences.pushAnnouncementShouldShow = true
        }
    }

    fun showIfAllowed(fragmentManager: FragmentManager) {
        // The tag check stops a second dialog when one is already added. The isStateSaved check
        // avoids showing the dialog after the state has been saved, when committing the fragment
        // would throw.
        if (appSettingsPreferences.pushAnnouncementShouldShow && !appSettingsPreferences.pushAnnouncementHandled &&
            fragmentManager.findFragmentByTag(PushAnnouncementDialog.TAG) == null && !fragmentManager.isStateSaved
        ) {
            PushAnnouncementDialog().show(fragmentManager, PushAnnouncementDialog.TAG)
        }
    }

    /** Stores the user's choice; the announcement is not shown again. */
    fun onDecision(pushEnabled: Boolean) {
        appSettingsPreferences.pushEnabled = pushEnabled
        appSettingsPreferences.pushAnnouncementHandled = true
        // Once handled is true, requestToShow does nothing, so this false stays put.
        appSettingsPreferences.pushAnnouncementShouldShow = false
    }
}
