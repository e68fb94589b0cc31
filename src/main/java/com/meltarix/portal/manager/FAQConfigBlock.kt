/*
 * Turns the entries of the FAQ document into FAQ rows and hands them to a new
 * FeedbackDataRepository for storage.
 */
package com.meltarix.portal.manager

import android.content.Context
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument
import com.meltarix.portal.helpandfeedback.dao.FAQDao
import com.meltarix.portal.helpandfeedback.db.FAQEntity
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository

/** Stores the FAQ links of the cocos FAQ document for the help screen, in the document's order. */
class FAQConfigBlock(private val context: Context, private val faqDao: FAQDao) : ConfigBlock<FAQConfigDocument> {

    override fun persistConfiguration(configDocument: FAQConfigDocument) {
        // mapIndexed numbers the entries from 0, so the third entry is stored with position 2,
        // which keeps the document's order.
        FeedbackDataRepository(context, faqDao).storeFaqs(
            configDocument.faqs.mapIndexed { position, entry -> FAQEntity(entry.id, entry.title, entry.url, position) })
    }

    override fun postConfigHook() {
        // nothing to do
    }
}
