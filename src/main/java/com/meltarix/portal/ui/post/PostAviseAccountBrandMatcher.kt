/*
 * Decides for each account whether Post Avise may be offered.
 */
package com.meltarix.portal.ui.post

import android.app.Application
import com.meltarix.portal.account.Account
import de.web.mobile.android.mail.R

/**
 * Post Avise is offered to the German brands (WEB.DE and GMX.net) only, and only where the build
 * has a Post Avise web app.
 */
class PostAviseAccountBrandMatcher(private val application: Application) {
    /**
     * Both parts must hold: an account with isWEBDE or isGMXNet set still fails when the build's
     * post_avise_web_app_url string is empty.
     */
    fun matches(account: Account): Boolean =
        (account.isWEBDE || account.isGMXNet) && application.getString(R.string.post_avise_web_app_url).isNotEmpty()
}
