/*
 * Shows the newsletter smart view above a mail. The base header fragment builds the header and
 * asks onCreateBody for the part below it. While the NEWSLETTER_SMART_VIEW_TEASER feature is
 * enabled, that body is a tappable teaser text; otherwise only the header shows. Teaser taps reach
 * the parent fragment through NewsletterSmartViewCallback, and label taps open folder type 10.
 */
package com.meltarix.portal.smartinbox.newsletter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Smart view above a newsletter: the header leads to the newsletter category; while the teaser
 * feature is on, a teaser invites to switch smart inbox on.
 */
class NewsletterSmartViewFragment : SmartInboxHeaderFragment() {

    /**
     * Looked up on the parent fragment at tap time, so the teaser only reacts inside a parent that
     * implements it.
     */
    interface NewsletterSmartViewCallback {
        fun onNewsletterTeaserClicked(campaignId: String)
    }

    /**
     * Set by inject(), which the base class calls from onAttach, before onCreateBody reads it.
     */
    @Inject
    lateinit var featureManager: FeatureManager

    override val folderType: Int = FOLDER_TYPE_NEWSLETTER
    override val labelText: Int = R.string.smart_inbox_category_newsletter
    override val viewType: String = "newsletter"

    override fun inject() {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateBody(inflater: LayoutInflater, parent: ViewGroup): View? {
        // With the feature off this returns null, and the base layout then holds the header alone.
        if (!featureManager.isFeatureEnabled(FeatureEnum.NEWSLETTER_SMART_VIEW_TEASER)) {
            return null
        }
        return TextView(requireContext()).apply {
            setText(R.string.smart_inbox_newsletter_teaser)
            setOnClickListener {
                (parentFragment as? NewsletterSmartViewCallback)?.onNewsletterTeaserClicked(TEASER_CAMPAIGN)
            }
        }
    }

    companion object {
        private const val FOLDER_TYPE_NEWSLETTER = 10
        private const val TEASER_CAMPAIGN = "smartinbox_newsletter_teaser"

        @JvmStatic
        fun newInstance(accountId: Long, mailId: Long) = NewsletterSmartViewFragment().apply {
            arguments = arguments(accountId, mailId)
        }
    }
}
