/*
 * Exposes Android's Patterns.WEB_URL as an instance property, which HtmlMailBuilder receives
 * through its constructor.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.util.Patterns
import java.util.regex.Pattern

/**
 * The pattern of web links in a mail text, for turning them into links.
 */
class WebUrlPattern {
    val pattern: Pattern = Patterns.WEB_URL
}
