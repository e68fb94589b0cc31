/*
 * Holds quoted HTML that grows by appending and user text that each set replaces. toString joins
 * the two in the chosen order, with the user's text first unless AFTER_QUOTE is set.
 */
package com.meltarix.portal.android.mail.compose.helper

import java.io.Serializable

/**
 * The quoted part of a reply or forward (HTML) and the user's own text, joined with the user's text before or
 * after the quote.
 */
class InsertableHtmlContent : Serializable {

    enum class InsertionLocation { BEFORE_QUOTE, AFTER_QUOTE }

    /**
     * Only ever appended to, so repeated insertContent calls add up.
     */
    private val quoted = StringBuilder()
    private var userContent = ""
    private var insertionLocation = InsertionLocation.BEFORE_QUOTE

    /** The quoted HTML alone. */
    val quotedContent: String
        get() = quoted.toString()

    /** Adds HTML to the quoted part. */
    fun insertContent(content: String?) {
        // A null adds nothing.
        quoted.append(content ?: "")
    }

    fun setUserContent(content: String?) {
        // Replaces any earlier text; a null becomes an empty string.
        userContent = content ?: ""
    }

    fun setInsertionLocation(location: InsertionLocation) {
        insertionLocation = location
    }

    /** The whole body: the user's text and the quote in the chosen order. */
    override fun toString(): String =
        if (insertionLocation == InsertionLocation.BEFORE_QUOTE) userContent + quoted else quoted.toString() + userContent
}
