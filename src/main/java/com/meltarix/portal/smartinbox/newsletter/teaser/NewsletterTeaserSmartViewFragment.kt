/*
 * Shows a teaser below the newsletter header for accounts whose newsletter smart inbox is off. The
 * base header fragment calls onCreateBody, which looks up the account by the accountId argument.
 * It returns no body, leaving the header alone, when the account is missing or its newsletter
 * smart inbox is already active. A tap on the teaser goes to a parent implementing
 * NewsletterSmartViewCallback.
 */
package com.meltarix.portal.smartinbox.newsletter.teaser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Teaser above a newsletter for accounts without the newsletter smart view: tapping it opens the
 * smart inbox onboarding for the account.
 */
class NewsletterTeaserSmartViewFragment : SmartInboxHeaderFragment() {

    @Inject
    lateinit var preferences: Preferences

    override val labelText: Int = R.string.smart_inbox_category_newsletter
    override val viewType: String = "newsletter_teaser"

    override fun inject() {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateBody(inflater: LayoutInflater, parent: ViewGroup): View? {
        // accountId is -1 when the arguments lack it, and a null lookup result means header only.
        val account = preferences.getAccount(accountId) ?: return null
        if (account.isSmartInboxNewsletterActive) {
            return null
        }
        return TextView(requireContext()).apply {
            setText(R.string.smart_inbox_newsletter_teaser)
            setOnClickListener {
                (parentFragment as? NewsletterSmartViewFragment.NewsletterSmartViewCallback)
                    ?.onNewsletterTeaserClicked(TEASER_CAMPAIGN)
            }
        }
    }

    companion object {
        private const val TEASER_CAMPAIGN = "smartinbox_newsletter_teaser"

        @JvmStatic
        fun newInstance(accountId: Long, mailId: Long) = NewsletterTeaserSmartViewFragment().apply {
            arguments = arguments(accountId, mailId)
        }
    }
}
