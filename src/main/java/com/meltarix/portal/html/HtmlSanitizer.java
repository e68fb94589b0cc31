/*
 * Wraps plain text, escaped by HtmlConverter, in a minimal html and body document.
 */
package com.meltarix.portal.html;

/** Makes text safe to show in the mail body's web view. */
public final class HtmlSanitizer {

    private HtmlSanitizer() {
    }

    /** A whole HTML document showing the plain text as it is: markup in it is escaped, not run. */
    public static String htmlify(String text) {
        // Null text yields an empty body, because the fragment helper returns an empty string for
        // it.
        return "<html><body>" + HtmlConverter.textToHtmlFragment(text) + "</body></html>";
    }
}
