/*
 * The setters only store values and return the builder for chaining, in any order. build()
 * assembles the HTML from whatever is set at that moment and can be called again.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.text.TextUtils
import com.meltarix.portal.android.mail.compose.data.QuotedMail

/**
 * Turns the typed text into the HTML body of the mail: escaped, line breaks kept, web links made links if asked,
 * and the quoted mail added below.
 */
class HtmlMailBuilder(private val webUrlPattern: WebUrlPattern) {

    private var text: String = ""
    private var quotedMail: QuotedMail? = null
    private var linkify = false

    fun setText(text: String?) = apply { this.text = text ?: "" }

    fun setQuotedMail(quotedMail: QuotedMail?) = apply { this.quotedMail = quotedMail }

    fun shouldLinkify(linkify: Boolean) = apply { this.linkify = linkify }

    fun build(): String {
        // Escapes first and converts line breaks after, so typed markup stays text: "a<b\r\nc"
        // becomes "a&lt;b<br>c".
        var html = TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br>")
        if (linkify) {
            // Matches run on the already escaped text, so an ampersand in a link shows up as &amp;
            // in both the href and the label.
            val matcher = webUrlPattern.pattern.matcher(html)
            val linked = StringBuffer()
            while (matcher.find()) {
                val url = matcher.group()
                val href = if (url.contains("://")) url else "http://$url"
                // Dollar signs are escaped because appendReplacement would read "$" as a reference
                // to a group.
                matcher.appendReplacement(linked, "<a href=\"${href.replace("$", "\\$")}\">${url.replace("$", "\\$")}</a>")
            }
            matcher.appendTail(linked)
            html = linked.toString()
        }
        // The quote is appended after the user's text as raw HTML, without escaping.
        val quote = quotedMail?.content?.quotedContent ?: ""
        return "<html><body>$html$quote</body></html>"
    }
}
