/*
 * A null input gives a null result. Links starting with mailto or tel are matched
 * case-insensitively, cut after their first colon and before any query, then percent-decoded.
 */
package com.meltarix.portal.ui.maildetails;

import android.net.Uri;

/**
 * Turns the link a long press hit in a mail into what is copied: the address of a "mailto:" link, the number of a
 * "tel:" link, any other link unchanged.
 */
public class WebViewHitResultUrlSanitizer {

    private static final String MAILTO = "mailto:";
    private static final String TEL = "tel:";

    public String sanitize(final String hitResultExtra) {
        if (hitResultExtra == null) {
            return null;
        }
        final String lower = hitResultExtra.toLowerCase(java.util.Locale.ROOT);
        if (lower.startsWith(MAILTO) || lower.startsWith(TEL)) {
            final String withoutScheme = hitResultExtra.substring(hitResultExtra.indexOf(':') + 1);
            final int query = withoutScheme.indexOf('?');
            return Uri.decode(query >= 0 ? withoutScheme.substring(0, query) : withoutScheme);
        }
        return hitResultExtra;
    }
}
