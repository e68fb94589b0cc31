/*
 * The switch is not stored in shared preferences; CloudPush holds the value. It is read once when
 * the preferences are created and written on every toggle. updatePushSubscriptionIfNeeded runs
 * only in onStop, so switching back and forth during one visit reaches it once.
 */
package com.meltarix.portal.android.onlinestorage.preferences.notifications

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.push.CloudPush
import javax.inject.Inject

/**
 * One switch for the cloud's push notifications. The push subscription follows the switch when the screen is left.
 */
class NotificationPreferencesFragment : PreferenceFragmentCompat() {

    @Inject
    lateinit var cloudPush: CloudPush

    override fun onAttach(context: Context) {
        ComponentProvider.getApplicationComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.cloud_notification_preferences)
        findPreference<SwitchPreferenceCompat>(PREF_KEY_PUSH_ENABLED)?.apply {
            // isPersistent false keeps the preference from writing its own copy, so the value in
            // CloudPush is the only one.
            isPersistent = false
            isChecked = cloudPush.isPushEnabled()
            setOnPreferenceChangeListener { _, newValue ->
                cloudPush.setPushEnabled(newValue as Boolean)
                // Returning true lets the switch show the new state. Returning false would reject
                // the change.
                true
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // onStop also runs when the app goes to the background, not only when the screen is left.
        cloudPush.updatePushSubscriptionIfNeeded()
    }

    companion object {
        const val PREF_KEY_PUSH_ENABLED = "cloud_push_enabled"
    }
}
