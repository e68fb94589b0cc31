/*
 * Builds the web app address by appending query parameters to a base URL.
 */
package com.meltarix.portal.ui.post

import android.net.Uri

/**
 * Builds the addresses of the Post Avise web app: the start page signed in with a one-time token,
 * optionally with the TAN of a deep link, and tagged with the campaign.
 */
class PostAviseWebpageUrlManager(private val tanUrlParser: TANUrlParser) {

    fun buildWebAppUrl(baseUrl: String, oneTimeToken: String, campaign: String, tanUrl: String? = null): String {
        // appendQueryParameter percent-encodes each value and keeps the order; for example token
        // abc and campaign x give the query ott=abc&mc=x&variant= followed by CURRENT_VARIANT.
        val builder = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter(PARAM_OTT, oneTimeToken)
            .appendQueryParameter(PARAM_CAMPAIGN, campaign)
            .appendQueryParameter(PARAM_VARIANT, PostAviseWebviewActivity.CURRENT_VARIANT)
        // With tanUrl null, parseTAN is not called and no tan parameter is added; otherwise the
        // parsed value is appended last.
        tanUrl?.let { tanUrlParser.parseTAN(it) }?.let { builder.appendQueryParameter(PARAM_TAN, it) }
        return builder.build().toString()
    }

    private companion object {
        const val PARAM_OTT = "ott"
        const val PARAM_CAMPAIGN = "mc"
        const val PARAM_VARIANT = "variant"
        const val PARAM_TAN = "tan"
    }
}
