/*
 * Shows a help and feedback screen whose list comes from HelpAndFeedbackViewModel, with taps
 * handled here. onCreate injects dependencies, sets up a toolbar with a close icon, registers
 * LiveData observers, asks the view model to load FAQs and records an open event with the tracker.
 * Each tapped item passes an action string back through onClickFeedbackItem: one fixed value asks
 * the view model to start a feedback mail, and any other value is opened as a link. The view model
 * answers a feedback request through one of two event LiveData streams, which start either the new
 * or the old compose flow.
 */
package com.meltarix.portal.helpandfeedback.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.Interactions
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.compose.MailFeedbackIntentHelper

import de.web.mobile.android.mail.R

import javax.inject.Inject

class HelpAndFeedbackActivity : AppCompatActivity(), HelpAndFeedbackRecyclerViewAdapter.OnClickFeedbackItem {

    @Inject
    lateinit var helpAndFeedbackViewModelFactory: HelpAndFeedbackViewModelFactory

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var featureManager: FeatureManager

    /**
     * Lazy so the injected factory is read only on first use; using viewModel before injection in
     * onCreate would throw UninitializedPropertyAccessException.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, helpAndFeedbackViewModelFactory)[HelpAndFeedbackViewModel::class.java]
    }

    private val feedbackRecyclerView by lazy { findViewById<RecyclerView>(R.id.helpAndFeedbackRecyclerView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before setUpViewModel and loadFaqs, because both touch the lazy
        // viewModel.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_help_and_feedback)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_close)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.feedback_feature_toolbar)
        }

        setUpViewModel()

        viewModel.loadFaqs()

        tracker.callTracker(MailTrackerSections.HELP_AND_FEEDBACK_OPEN)
    }

    private fun setUpViewModel() {
        // Each emitted list replaces the adapter with a new one holding the whole list, with this
        // activity as click listener.
        viewModel.feedbackItemsLiveData.observe(this) { faqs ->
            feedbackRecyclerView.adapter = HelpAndFeedbackRecyclerViewAdapter(this, faqs)
        }
        // Only a non-null result of getContentIfNotHandled starts a screen; the old compose
        // observer below follows the same pattern.
        viewModel.openNewComposeLiveData.observe(this) { feedbackRef ->
            feedbackRef?.getContentIfNotHandled()?.let {
                startActivity(MailFeedbackIntentHelper().getFeedbackIntent(this, it))
            }
        }
        viewModel.openOldComposeLiveData.observe(this) { feedbackRef ->
            feedbackRef?.getContentIfNotHandled()?.let {
                Interactions.startFeedback(this, it)
            }
        }
    }

    private fun startBrowserForLink(helpLink: String) {
        // Custom Tabs extras: a session key with null value plus the toolbar colour, so a browser
        // that reads these keys shows the link in a tab with the app colour.
        val chromeTabIntent = Bundle().apply {
            putString("android.support.customtabs.extra.SESSION", null)
            putInt(
                "android.support.customtabs.extra.TOOLBAR_COLOR",
                ContextCompat.getColor(
                    this@HelpAndFeedbackActivity,
                    R.color.customChromeTabActionBarColor
                )
            )
        }

        Intent(Intent.ACTION_VIEW, Uri.parse(helpLink)).apply {
            putExtras(chromeTabIntent)
            this@HelpAndFeedbackActivity.startActivity(this)
        }
    }

    override fun onClickFeedbackItem(action: String) {
        // Only this exact string starts a mail; every other action is treated as a URL.
        if (action == "OPEN_FEEDBACK_EMAIL") {
            ComponentProvider.getApplicationComponent().run {
                // With no default account the tap does nothing.
                preferences.defaultAccount?.let {
                    viewModel.startComposeFeedbackMail(it.uuid)
                }
            }
        } else {
            startBrowserForLink(action)
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write HelpAndFeedbackActivity.getIntent(context).
         */
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, HelpAndFeedbackActivity::class.java)
        }
    }
}
