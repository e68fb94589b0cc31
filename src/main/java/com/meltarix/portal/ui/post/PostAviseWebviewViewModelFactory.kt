/*
 * Supplies PostAviseWebviewViewModel to a ViewModelProvider. The factory is built once with eight
 * collaborators and passes the same references to every view model it creates, so the view model
 * never looks them up itself.
 */
package com.meltarix.portal.ui.post

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.network.MailCommunicatorProvider

class PostAviseWebviewViewModelFactory(
    private val urlManager: PostAviseWebpageUrlManager,
    private val preferences: Preferences,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val identitiesProviderClient: IdentitiesProviderClient,
    private val ottProvider: OTTProvider,
    private val tracker: Tracker,
    private val featureManager: FeatureManager,
    private val brandMatcher: PostAviseAccountBrandMatcher
) : ViewModelProvider.Factory {
    /**
     * Whatever modelClass is requested, the result is a PostAviseWebviewViewModel. Because of
     * erasure the cast to T is unchecked and costs nothing at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PostAviseWebviewViewModel(
        urlManager, preferences, mailCommunicatorProvider, identitiesProviderClient, ottProvider, tracker,
        featureManager, brandMatcher
    ) as T
}
