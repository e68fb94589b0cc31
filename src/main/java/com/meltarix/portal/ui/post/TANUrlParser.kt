/*
 * Stateless, so one instance can serve any number of links; each call parses the string once and
 * returns null when neither the query nor the path yields a TAN.
 */
package com.meltarix.portal.ui.post

import android.net.Uri

/**
 * Reads the TAN from a Post Avise deep link: the "tan" query parameter, else the last path
 * segment after "/code" (".../code/ABC123").
 */
class TANUrlParser {
    fun parseTAN(url: String): String? {
        val uri = Uri.parse(url)
        uri.getQueryParameter(TAN_PARAMETER)?.takeIf { it.isNotBlank() }?.let { return it }
        val segments = uri.pathSegments
        val index = segments.indexOf(CODE_SEGMENT)
        // indexOf takes the first "code" segment: "/a/code/X1" gives segments [a, code, X1], and
        // index 1 < 2 yields "X1"; a trailing "/code" gives index 1 of size 2, so null.
        return if (index >= 0 && index < segments.size - 1) segments[index + 1] else null
    }

    private companion object {
        const val TAN_PARAMETER = "tan"
        const val CODE_SEGMENT = "code"
    }
}
