/*
 * Hands its six dependencies to a new ChangePasswordViewModel, the only class it builds.
 */
package com.meltarix.portal.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.trackingcrashes.CrashManager

/** Builds the view model of the change password screen. */
class ChangePasswordViewModelFactory(
        private val preferences: Preferences,
        private val rxCommandExecutor: RxCommandExecutor,
        private val authorizationCodeGrantHandler: AuthorizationCodeGrantHandler,
        private val mailSyncer: MailSyncer,
        private val changePasswordCommandProvider: ChangePasswordCommandProvider,
        private val crashManager: CrashManager
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // require throws IllegalArgumentException for any other class; a supertype such as
        // ViewModel passes the check and gets a ChangePasswordViewModel.
        require(modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) { "Unknown view model $modelClass" }
        // Each call builds a fresh view model; keeping it across rotation is left to
        // ViewModelProvider.
        return ChangePasswordViewModel(preferences, rxCommandExecutor, authorizationCodeGrantHandler, mailSyncer,
                changePasswordCommandProvider, crashManager) as T
    }
}
