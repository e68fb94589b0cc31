/*
 * Builds the screen from an XML preference resource and wires click listeners by key. The FAQ
 * address is read from FaqConfig at click time, so a download that finishes while the screen is
 * open is used on the next tap. Feedback leaves as an ACTION_SENDTO intent filled from
 * FeedbackMailComposer's address, subject and body.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher
import javax.inject.Inject

/**
 * Two entries: the FAQ, opened in a custom tab at the address FaqConfig knows, and a feedback mail with the
 * technical data filled in.
 */
class HelpAndFeedbackFragment : PreferenceFragmentCompat() {

    @Inject
    lateinit var customTabsLauncher: CustomTabsLauncher

    @Inject
    lateinit var faqConfig: FaqConfig

    @Inject
    internal lateinit var feedbackMailComposer: FeedbackMailComposer

    @Inject
    lateinit var hostApi: HostApi

    @Inject
    lateinit var tracker: Tracker

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so every lateinit field is set before
        // onCreatePreferences, which runs later during creation.
        ComponentProvider.getApplicationComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.cloud_help_and_feedback_preferences)
        // findPreference returns null when the resource has no such key. The safe call then leaves
        // that entry without a listener instead of crashing.
        findPreference<Preference>(PREF_KEY_FAQ)?.setOnPreferenceClickListener {
            customTabsLauncher.launch(faqConfig.faqUrl, requireActivity())
            // Returning true marks the click as handled, so the preference does no default action
            // of its own.
            true
        }
        findPreference<Preference>(PREF_KEY_FEEDBACK)?.setOnPreferenceClickListener {
            sendFeedback()
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the custom tab or the mail app tracks the
        // screen again.
        tracker.callTracker(TrackerSection.PI_SETTINGS)
    }

    private fun sendFeedback() {
        val mail = feedbackMailComposer.compose()
        // The bare mailto: data limits the choice of handlers to mail apps. The recipient travels
        // in EXTRA_EMAIL, which mail apps expect as a string array.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(mail.address))
            .putExtra(Intent.EXTRA_SUBJECT, mail.subject)
            .putExtra(Intent.EXTRA_TEXT, mail.body)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), R.string.cloud_no_mail_app, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val PREF_KEY_FAQ = "faq"
        const val PREF_KEY_FEEDBACK = "feedback"
    }
}
