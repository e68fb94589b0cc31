/*
 * Backs the account settings screen with three LiveData streams: the account's Post Avise state,
 * an error string resource and deletion progress. initLiveData shows the state the account already
 * holds and clears the error. getPostAviseUserState then refreshes that state on the IO
 * dispatcher, deleteAccount runs the account cleanup there, and both post their results back to
 * the streams.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.compose.helper.Event
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.modules.AccountCleanupModule
import com.meltarix.portal.ui.post.PostAviseRequestManager
import com.meltarix.portal.ui.post.PostAviseUserState
import de.web.mobile.android.mail.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Account settings work that leaves the screen: the Post Avise state of the account (asked from
 * the server, kept in the account) and deleting the account.
 */
class AccountSettingsViewModel(
    private val postAviseRequestManager: PostAviseRequestManager,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper
) : ViewModel() {

    private val postAviseUserState = MutableLiveData<PostAviseUserState>()
    private val error = MutableLiveData<Int>()
    private val accountDeletionProgress = MutableLiveData<Event<Boolean>>()

    fun getPostAviseUserStateLiveData(): LiveData<PostAviseUserState> = postAviseUserState

    /** A string resource id of the error to show, -1 for none. */
    fun getErrorLiveData(): LiveData<Int> = error

    fun getAccountDeletionProgress(): LiveData<Event<Boolean>> = accountDeletionProgress

    /** Shows the state the account already knows before asking the server. */
    fun initLiveData(account: Account?) {
        account?.postAviseUserState?.let { postAviseUserState.value = it }
        // Resets the error to -1, the no-error value, so an earlier error does not stay on screen.
        error.value = -1
    }

    fun getPostAviseUserState(account: Account) {
        // Without a connection no request is made, only the network error is set, and the shown
        // state stays as it is.
        if (!connectivityManagerWrapper.isConnectedToInternet) {
            error.value = R.string.account_settings_post_avise_no_network
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null status ends the job quietly, keeping the shown state and setting no
                // error.
                val state = postAviseRequestManager.getPostAviseStatus(account.uuid) ?: return@launch
                // The state goes to the account's storePostAviseState before the UI receives it
                // through postValue from the IO thread.
                account.storePostAviseState(state)
                postAviseUserState.postValue(state)
            } catch (e: Exception) {
                Timber.w(e, "Post Avise state not available")
                error.postValue(R.string.account_settings_post_avise_error)
            }
        }
    }

    fun deleteAccount(accountUuid: String) {
        // Set with value rather than postValue, so this call must come from the main thread;
        // observers see true before the cleanup starts.
        accountDeletionProgress.value = Event(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Builds a cleanup component for this account uuid on every call and runs its
                // cleaner on the IO dispatcher.
                ComponentProvider.getApplicationComponent()
                    .accountCleanupBuilder()
                    .accountCleanupModule(AccountCleanupModule(accountUuid))
                    .build()
                    .accountDataCleaner()
                    .clean()
            } catch (e: Exception) {
                Timber.e(e, "An error occurred while deleting the account")
            } finally {
                // Runs whether the cleanup succeeded or threw, so progress always ends with false;
                // a failure is only logged.
                accountDeletionProgress.postValue(Event(false))
            }
        }
    }
}
