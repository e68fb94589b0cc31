/*
 * Wraps the token library so callers need only an account and a scope.
 */
package com.meltarix.portal.ui.post

import android.app.Application
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.ott.OneTimeTokenProvider

/**
 * One-time tokens that sign the account in to a web app (blocking; call off the main thread).
 */
class OTTProvider(private val application: Application) {
    /**
     * Builds a new OneTimeTokenProvider per call from the account's Android account, login URL and
     * service id; nothing is kept between calls.
     */
    fun getOneTimeToken(account: Account, scope: String): String =
        OneTimeTokenProvider(application, account.getAndroidAccount(application), account.ottLoginUrl,
            account.ottServiceId, scope).createOneTimeToken()
}
