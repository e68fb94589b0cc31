/*
 * Drives the change-password screen. It finds the account, runs either a password command or an
 * authorization-code-grant command through the command executor, and turns the command's integer
 * result into one-shot LiveData events for the UI. Both entry points share
 * changePasswordDisposable as a busy flag, so a new request is ignored while one is still running.
 * The shared response handler releases that flag once a result arrives. The account must be set,
 * through loadAccount or a parsed redirect, before triggerPasswordLogin starts a command.
 */
package com.meltarix.portal.ui.login

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.commands.login.AutomaticAccountSetupException
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.util.viewmodel.Event

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import timber.log.Timber

/**View model for changing the password of an account.*/
class ChangePasswordViewModel(
    private val preferences: Preferences,
    private val rxCommandExecutor: RxCommandExecutor,
    private val authorizationCodeGrantHandler: AuthorizationCodeGrantHandler,
    mailSyncer: MailSyncer,
    private val changePasswordCommandProvider: ChangePasswordCommandProvider,
    private val crashManager: CrashManager
) : ViewModel() {

    /** Shows and hides the progress bar.*/
    val loginProgress = MutableLiveData<Event<String>>()

    /** Shows a snackbar.*/
    val showSnackBar = MutableLiveData<Event<PasswordChangeSnackBarEvent>>()

    /** Starts the host activity for the given account id.*/
    val startHostActivity = MutableLiveData<Event<Long>>()

    /** Starts the authorization code grant for the given account.*/
    val startAuthGrant = MutableLiveData<Event<Account>>()

    /** Enables and disables the intent filter.*/
    val intentFilterEvent = MutableLiveData<Event<String>>()

    /** Fires when the activity should finish.*/
    val finishActivityEvent = MutableLiveData<Event<Any>>()

    /** Show the account email to a layout field.*/
    val accountEmail = MutableLiveData<String>()

    /** Disposable that wraps the async observable.*/

    private var changePasswordDisposable: Disposable? = null


    /** The account for which the login is executed.*/
    var account: Account? = null
        set(value) {
            // A null value leaves accountEmail at its previous text; only a non-null account
            // pushes its email to the layout.
            value?.let {
                accountEmail.value = it.email
            }
            field = value
        }

    /**Handle the result of ChangeOauthPasswordCommand.*/
    private val changeOauthPasswordResponseHandler = Consumer<Int> { integer ->
        loginProgress.value = Event(PROGRESS_HIDE)
        // Releasing the finished subscription here lets the isDisposed guards in both trigger
        // methods accept the next attempt.
        changePasswordDisposable?.takeIf { !it.isDisposed }?.dispose()
        // Result 0 opens the host activity and pre-syncs the outbox. Result 3 re-enables the
        // filter and restarts the grant. Results 1, 2 and 5 become snackbar events that carry the
        // code. Any other value is reported as a handled crash and is not shown.
        when (integer) {
            // The 0 and 3 branches do nothing when account is null.
            0 -> account?.let {
                startHostActivity.value = Event(it.id)
                mailSyncer.performOutboxFolderPreSync(it)
            }
            // The filter is enabled before the grant starts, so the UI is prepared for the next
            // redirect.
            3 -> account?.let {

                intentFilterEvent.value = Event(ENABLE_INTENT_FILTER)
                startAuthGrant.value = Event(it)
            }
            2 -> showSnackBar.value = Event(PasswordChangeSnackBarEvent(2))
            1, 5 -> showSnackBar
                .value = Event(PasswordChangeSnackBarEvent(integer))
            else -> crashManager.submitHandledCrash(
                AutomaticAccountSetupException(integer),
                "Unexpected result value: $integer"
            )
        }
    }

    /**Triggers an authorization code grant based login from a redirect uri.*/
    fun triggerAuthGrantLogin(uri: Uri) {
        // A redirect with any other scheme is not parsed and ends in the indefinite code-4
        // snackbar in the else branch.
        if ("de.web.androidmail.redirect" == uri.scheme) {
            try {
                // On the first call the disposable is null, and null is not equal to false, so the
                // call goes ahead; only a live subscription blocks a new one.
                if (changePasswordDisposable?.isDisposed == false) {
                    return
                }
                // parseRedirect can throw AuthorizationCodeGrantException, which is caught below
                // and shown as the same code-4 snackbar, with the exception attached.
                val authorizationCodeContainer = authorizationCodeGrantHandler.parseRedirect(
                    uri,
                    "de.web.androidmail.redirect://authorization_code_grant"
                )

                // The email from the parsed redirect selects the account, and assigning it also
                // updates accountEmail through the setter.
                val foundAccount = preferences.getAccountByName(authorizationCodeContainer.email, null)
                account = foundAccount
                // The UI is told to disable the filter while the command runs; only result 3 asks
                // to enable it again.
                intentFilterEvent.value = Event(DISABLE_INTENT_FILTER)
                loginProgress.value = Event(PROGRESS_SHOW)
                account?.let { foundAccount ->
                    val command = changePasswordCommandProvider
                        .provideOAuthCommand(foundAccount, authorizationCodeContainer)
                    // The Int result goes to the shared handler. An error goes to LogErrorAction
                    // instead, so progress is not hidden by the handler in that case.
                    changePasswordDisposable = rxCommandExecutor.asyncObservable(command)
                        .subscribe(changeOauthPasswordResponseHandler, RxCommandExecutor.LogErrorAction(this))
                } ?: run {
                    // When no account matches, progress is hidden again and the indefinite code-4
                    // snackbar is shown instead of running a command.
                    Timber.e("Could not find matching account for %s", authorizationCodeContainer)
                    loginProgress.value = Event(PROGRESS_HIDE)
                    val snackbarEvent = PasswordChangeSnackBarEvent(
                        4,
                        Snackbar.LENGTH_INDEFINITE
                    )
                    showSnackBar.value = Event(snackbarEvent)
                }
            } catch (ex: AuthorizationCodeGrantException) {
                Timber.e(ex, "Exception while parsing redirect.")
                val snackbarEvent = PasswordChangeSnackBarEvent(
                    4,
                    Snackbar.LENGTH_INDEFINITE,
                    ex
                )
                showSnackBar.value = Event(snackbarEvent)
            }
        } else {
            Timber.e("Uri scheme does not match")
            val snackbarEvent = PasswordChangeSnackBarEvent(
                4, Snackbar.LENGTH_INDEFINITE
            )
            showSnackBar.value = Event(snackbarEvent)
        }
    }

    /**Triggers a password based login.*/
    fun triggerPasswordLogin(password: String) {
        // This is the same busy guard as on the redirect path: a live subscription makes the call
        // a no-op.
        if (changePasswordDisposable?.isDisposed == false) {
            return
        }
        loginProgress.value = Event(PROGRESS_SHOW)
        account?.let {
            // Any authentication method other than OAUTH2 uses the legacy token command with the
            // typed password.
            val command = if (it.authenticationMethod != Account.AuthenticationMethod.OAUTH2) {
                changePasswordCommandProvider.provideLegacyTokenCommand(it, password)
            } else {
                changePasswordCommandProvider.provideOAuthCommand(it, password)
            }
            changePasswordDisposable = rxCommandExecutor.asyncObservable(command)
                .subscribe(changeOauthPasswordResponseHandler, RxCommandExecutor.LogErrorAction(it))
        }
    }

    /**Try to load an account from a given account uuid.*/
    fun loadAccount(accountUuid: String) {
        // A uuid that matches no account leaves account null and asks the activity to finish.
        account = preferences.getAccount(accountUuid)
        if (account == null) finishActivityEvent.value = Event(Any())
    }

    override fun onCleared() {
        // Disposing a live subscription stops its result from reaching the handler after the view
        // model is cleared.
        changePasswordDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    companion object {
        /**
         * These strings are event payloads that observers compare against.
         */
        const val DISABLE_INTENT_FILTER = "disable_intent_filter"
        const val ENABLE_INTENT_FILTER = "enable_intent_filter"

        const val PROGRESS_HIDE = "progress_hide"
        const val PROGRESS_SHOW = "progress_show"
    }
}
