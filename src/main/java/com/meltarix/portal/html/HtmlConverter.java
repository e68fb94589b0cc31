/*
 * Static helper that escapes plain text and turns its line breaks into br tags.
 */
package com.meltarix.portal.html;

import android.text.TextUtils;

/** Turns plain text into HTML. */
public final class HtmlConverter {

    private HtmlConverter() {
    }

    /** The text escaped for HTML with its line breaks kept as br tags; no html/body wrapper. */
    public static String textToHtmlFragment(String text) {
        if (text == null) {
            return "";
        }
        // Escaping runs first so the inserted br tags stay markup; CRLF is folded to LF first, so
        // "a\r\nb" becomes "a<br>b" rather than "a\r<br>b".
        return TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br>");
    }
}
