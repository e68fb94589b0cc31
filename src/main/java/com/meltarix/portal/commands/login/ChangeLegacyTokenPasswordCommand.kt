/*
 * Runs a legacy login with the account's login name and a new password, and reports the outcome as
 * an integer code. The login controller is injected from the application component when the
 * command is constructed, so it is set before doCommand runs.
 */
package com.meltarix.portal.commands.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.injection.ComponentProvider
import java.net.URISyntaxException
import javax.inject.Inject
import timber.log.Timber

class ChangeLegacyTokenPasswordCommand(
    private var account: Account,
    private var password: String
) : Command<Int> {

    @Inject
    internal lateinit var loginController: LegacyLoginController

    /**
     * Injection has to happen here because doCommand reads the lateinit loginController, which
     * would throw if it had not been set.
     */
    init {
        ComponentProvider.getApplicationComponent()
            .inject(this)
    }

    override fun doCommand(): Int {
        // 0: login succeeded, 1: failed, 2: login rejected with reason 21
        var result = 1
        try {
            loginController.login(
                account,
                account.loginName,
                password
            )
            result = 0
        } catch (e: URISyntaxException) {
            Timber.e(e, "Could not change password")
        } catch (e: LoginException) {
            Timber.e(e, "Error setting up account.")
            // A LoginException with reason 21 gives 2, and any other reason leaves the result at
            // 1.
            when (e.reason) {
                21 -> result = 2
            }
        }

        return result
    }
}
