/*
 * Starts two independent coroutines in the receiver scope and returns without waiting for them.
 * One deletes the account's OAuth2 refresh token; the other clears the magazine push account if it
 * pointed at this account.
 */
package com.meltarix.portal.cleaning

import com.meltarix.portal.account.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The account's sign-in and push leftovers, each step a child job of the caller's (supervisor)
 * scope, so one failing step does not stop the others.
 */
internal fun CoroutineScope.cleanAccountDetails(cleaner: AccountDataCleaner, account: Account) {
    launch {
        cleaner.oAuth2LoginController.deleteRefreshToken(account)
        Timber.d("Refresh token of the removed account deleted")
    }
    launch {
        // Compared by account id; when a different account receives the pushes, the setting is
        // left alone.
        val magazinePushAccountId =
            cleaner.magazinePushAccountManager.getMagazinePushAccountId(cleaner.magazinePreferenceManager)
        // breaking news pushes went to this account: stop them
        if (magazinePushAccountId == account.id) {
            cleaner.magazinePreferenceManager.resetPushUserAccountId()
        }
    }
}
