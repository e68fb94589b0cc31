/*
 * Holds everything that cleaning one account needs: the account's uuid plus the repositories,
 * managers and helpers involved. All are public vals, so top-level functions such as
 * cleanAccountDetails can reach them through the cleaner. The class does no work itself; clean
 * hands this holder to cleanAccount.
 */
package com.meltarix.portal.cleaning

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.commands.login.OAuth2LoginController
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.notifications.NotificationChannelManager

/**
 * Removes the account with [accountUuid] and everything the app keeps for it (see [cleanAccount]).
 */
class AccountDataCleaner(
    val context: Context,
    val preferences: Preferences,
    val accountUuid: String,
    val accountDataHolders: Set<AccountDataHolder>,
    val payMailManager: PayMailManager,
    val restNonPersistedCommandsExecutor: RestNonPersistedCommandsExecutor,
    val magazinePushAccountManager: MagazinePushAccountManager,
    val magazinePreferenceManager: MagazinePreferenceManager,
    val accountProviderClient: AccountProviderClient,
    val feedbackDataRepository: FeedbackDataRepository,
    val notificationManagerCompat: NotificationManagerCompat,
    val notificationChannelManager: NotificationChannelManager,
    val oAuth2LoginController: OAuth2LoginController,
    val accountDeletionHelper: AccountDeletionHelper,
    val knownReceiversRepo: KnownReceiversRepo
) {

    /**
     * Suspends until cleanAccount finishes, so it has to be called from a coroutine. Each cleaner
     * serves only the account whose uuid it was built with.
     */
    suspend fun clean() = cleanAccount(this)
}
