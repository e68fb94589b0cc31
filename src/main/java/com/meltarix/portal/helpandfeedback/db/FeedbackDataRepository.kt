/*
 * Builds the help screen rows from the FAQ DAO. Stored links are mapped to FeedbackItems, and the
 * feedback mail row always comes last. An empty table falls back to the help page row plus the
 * mail row. Writes go straight to the DAO.
 */
package com.meltarix.portal.helpandfeedback.db

import android.content.Context
import com.meltarix.portal.helpandfeedback.dao.FAQDao
import de.web.mobile.android.mail.R

/**
 * The rows of the help screen: the FAQ links from the config (stored in the FAQ database), then
 * the feedback mail. Without stored links, the brand's help page stands in.
 */
class FeedbackDataRepository(private val context: Context, private val faqDao: FAQDao) {

    /**
     * A getter, so the title string is resolved and a new item built on every access.
     */
    private val feedbackMailItem: FeedbackItem
        get() = FeedbackItem(context.getString(R.string.feedback_feature_write_mail), FeedbackItem.OPEN_FEEDBACK_EMAIL)

    /**
     * Always two rows: the help page, then the feedback mail.
     */
    val fallbackFeedbackItems: List<FeedbackItem>
        get() = listOf(
            FeedbackItem(context.getString(R.string.feedback_feature_help_page), context.getString(R.string.help_url)),
            feedbackMailItem
        )

    /** Blocking: reads the database. */
    fun getFeedbackItems(): List<FeedbackItem> {
        val faqs = faqDao.getAll()
        if (faqs.isEmpty()) {
            return fallbackFeedbackItems
        }
        // Two stored links give three rows: the links in stored position order, then the mail row.
        return faqs.map { FeedbackItem(it.title, it.url) } + feedbackMailItem
    }

    /** Stores the links of a new FAQ config, replacing the old ones. */
    fun storeFaqs(faqs: List<FAQEntity>) = faqDao.replaceAll(faqs)

    /**
     * After this, the next getFeedbackItems returns the fallback rows.
     */
    fun deleteAllItems() = faqDao.deleteAll()
}
