/*
 * Hands out the password change commands; each call builds a new command bound to the given
 * account. The snack bar event declared below has a length that defaults to Snackbar.LENGTH_LONG
 * and an exception that defaults to null, and @JvmOverloads gives Java callers its one-, two- and
 * three-argument constructors.
 */
package com.meltarix.portal.ui.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer

/**
 * The commands that log an account in again with a new password (OAuth2 or legacy token accounts) or with the
 * code of a multi-factor login. Each answers a result code (0 success, 1 failed, 2 rejected, 3 needs a
 * multi-factor login).
 */
class ChangePasswordCommandProvider {

    /**
     * Same command class as the next overload; which constructor runs depends on whether a
     * password or a code container is passed.
     */
    fun provideOAuthCommand(account: Account, password: String): Command<Int> = ChangeOAuthPasswordCommand(account, password)

    fun provideOAuthCommand(account: Account, authorizationCodeContainer: AuthorizationCodeContainer): Command<Int> =
            ChangeOAuthPasswordCommand(account, authorizationCodeContainer)

    fun provideLegacyTokenCommand(account: Account, password: String): Command<Int> =
            ChangeLegacyTokenPasswordCommand(account, password)
}

/**
 * A message for the change password screen: [eventType] (1/5 wrong credentials, 2 could not change, 4 multi-factor
 * error), how long it shows and the multi-factor error if any.
 */
data class PasswordChangeSnackBarEvent @JvmOverloads constructor(
        val eventType: Int,
        val showLength: Int = com.google.android.material.snackbar.Snackbar.LENGTH_LONG,
        val exception: com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException? = null
)
