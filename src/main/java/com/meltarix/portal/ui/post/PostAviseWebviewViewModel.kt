/*
 * Drives the web view screen through LiveData. setAccount or handleTANUrl chooses the account and
 * calls loadWebApp. loadWebApp checks the POST_AVISE feature, fetches a one-time token on the IO
 * dispatcher, and posts either the finished address or an error event. The chosen account is then
 * shared by callTracker, getAccountUuid and onCleared. setCampaign must run first, because the
 * campaign is read when the address is built.
 */
package com.meltarix.portal.ui.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.util.viewmodel.Event
import de.web.mobile.android.mail.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Opens the Post Avise web app for an account: signs it in with a one-time token, passes a TAN
 * from a deep link, and sends activation links to the browser. When the screen closes, the
 * account's Post Avise state is read again from the server.
 */
class PostAviseWebviewViewModel(
    private val urlManager: PostAviseWebpageUrlManager,
    private val preferences: Preferences,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val identitiesProviderClient: IdentitiesProviderClient,
    private val ottProvider: OTTProvider,
    private val tracker: Tracker,
    private val featureManager: FeatureManager,
    private val brandMatcher: PostAviseAccountBrandMatcher
) : ViewModel() {

    /**
     * Set to true on the main thread before a load starts and posted back to false when that load
     * ends, whatever the outcome.
     */
    val showProgressDialogLiveData = MutableLiveData<Boolean>()
    val urlLiveData = MutableLiveData<String>()
    val startBrowserLiveData = MutableLiveData<String>()
    val closeLiveData = MutableLiveData<Unit>()
    val errorEventLiveData = MutableLiveData<Event<Int>>()

    /**
     * Empty until setCampaign runs; an empty campaign still yields an mc parameter with no value.
     */
    private var campaign = ""
    private var account: Account? = null

    fun setCampaign(campaign: String) {
        this.campaign = campaign
    }

    fun getAccountUuid(): String? = account?.uuid

    @JvmOverloads
    fun callTracker(section: HostTrackerSection, parameters: String? = null) {
        val accountId = account?.id
        when {
            accountId != null && parameters != null -> tracker.callTracker(accountId, section, parameters)
            accountId != null -> tracker.callTracker(accountId, section)
            parameters != null -> tracker.callTracker(section, parameters)
            else -> tracker.callTracker(section)
        }
    }

    /**
     * If getAccount gives null, loadWebApp reports the settings error instead of loading.
     */
    fun setAccount(accountId: Long) {
        account = preferences.getAccount(accountId)
        loadWebApp(null)
    }

    /** A TAN link belongs to the Post Avise account signed in on this device. */
    fun handleTANUrl(url: String) {
        // Replaces any account set earlier with the first account that passes the brand check and
        // has POST_AVISE on; with several such accounts, the order of preferences.accounts
        // decides.
        account = findPostAviseAccount()
        if (account == null) {
            tracker.callTracker(MailTrackerSections.POST_AVISE_DEEPLINK_NO_USER_LOGGED_IN)
            // Assigned with .value, so this method and the others that reach loadWebApp must run
            // on the main thread.
            errorEventLiveData.value = Event(R.string.post_avise_no_account_error)
            return
        }
        loadWebApp(url)
    }

    fun handleActivationUrl(url: String) {
        tracker.callTracker(MailTrackerSections.POST_AVISE_DEEPLINK_POST_ACTIVATION)
        startBrowserLiveData.value = url
    }

    private fun findPostAviseAccount(): Account? =
        preferences.accounts.firstOrNull { brandMatcher.matches(it) && featureManager.isFeatureActivatedForAccount(it, FeatureEnum.POST_AVISE) }

    private fun loadWebApp(tanUrl: String?) {
        val currentAccount = account
        // The feature is checked here because setAccount does not filter by it.
        if (currentAccount == null || !featureManager.isFeatureActivatedForAccount(currentAccount, FeatureEnum.POST_AVISE)) {
            errorEventLiveData.value = Event(R.string.account_settings_post_avise_error)
            return
        }
        showProgressDialogLiveData.value = true
        // The token call blocks, so the work runs on Dispatchers.IO and results go back through
        // postValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = ottProvider.getOneTimeToken(currentAccount, OTT_SCOPE)
                val baseUrl = ComponentProvider.getApplicationComponent().applicationContext
                    .getString(R.string.post_avise_web_app_url)
                urlLiveData.postValue(urlManager.buildWebAppUrl(baseUrl, token, campaign, tanUrl))
            } catch (e: Exception) {
                Timber.w(e, "Post Avise web app not available")
                errorEventLiveData.postValue(Event(R.string.account_settings_post_avise_error))
            } finally {
                // Runs on success and on failure, so the dialog always closes once it has been
                // shown.
                showProgressDialogLiveData.postValue(false)
            }
        }
    }

    override fun onCleared() {
        val currentAccount = account ?: return
        // viewModelScope is cancelled when the model is cleared, so the refresh runs on a plain
        // thread that outlives the screen; a null status stores nothing, and failures are only
        // logged.
        Thread {
            try {
                PostAviseRequestManager(mailCommunicatorProvider).getPostAviseStatus(currentAccount.uuid)
                    ?.let { currentAccount.storePostAviseState(it) }
            } catch (e: Exception) {
                Timber.w(e, "Post Avise state not refreshed")
            }
        }.start()
    }

    private companion object {
        const val OTT_SCOPE = "ott_postavise"
    }
}
