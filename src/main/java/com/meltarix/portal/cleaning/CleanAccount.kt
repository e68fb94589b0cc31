/*
 * Deletes one account and all the local data tied to it. It marks the account as being deleted,
 * cleans its details, and removes it from preferences and the account provider. It then clears its
 * keys, holders and cloud database, refreshes both widget types and drops its notifications. When
 * no accounts remain, shared repositories and the cache directory are emptied.
 */
package com.meltarix.portal.cleaning

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.contracts.AccountCleaningData
import com.meltarix.portal.ui.appwidget.AppWidgetProvider
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider
import kotlinx.coroutines.supervisorScope
import timber.log.Timber

internal suspend fun cleanAccount(cleaner: AccountDataCleaner) {
    // With no matching account it only logs a warning and returns, so nothing is removed.
    val localAccount: Account? = cleaner.preferences.getAccount(cleaner.accountUuid)
    if (localAccount == null) {
        Timber.w("Account is null, can't remove anything")
        return
    }
    localAccount.isInDeleteProcess = true
    // supervisorScope returns only once every child finishes, so detail cleaning completes before
    // the account is deleted. One failing child does not cancel the others.
    supervisorScope { cleanAccountDetails(cleaner, localAccount) }
    // The id and uuid are copied out before deleteAccount, and every later step uses this copy.
    val cleaningData = AccountCleaningData(localAccount.id, localAccount.uuid)

    cleaner.preferences.deleteAccount(localAccount)
    cleaner.accountProviderClient.removeAccount(cleaningData.accountId)
    cleaner.accountDeletionHelper.removePgpKeysForAccount(
        cleaner.context,
        cleaningData.accountId
    )
    cleaner.payMailManager.invalidateAccountList()
    for (accountDataHolder in cleaner.accountDataHolders) {
        accountDataHolder.cleanAccountData(cleaner.context, cleaningData)
    }
    // A false result is only logged and does not stop the cleanup.
    val restFsDatabaseWasDeleted = cleaner.accountDeletionHelper
        .removeCloudDbForAccount(cleaner.context, cleaningData.accountUuid)
    Timber.i("RestFS DB deletion is success: %s", restFsDatabaseWasDeleted)
    cleaner.context.sendBroadcast(
        AppWidgetProvider.getCompleteRefreshBroadcastIntent(cleaner.context)
    )
    cleaner.context.sendBroadcast(
        CompactAppWidgetProvider.getCompleteRefreshBroadcastIntent(cleaner.context)
    )
    // Cancels every notification of the app, not only those of this account.
    cleaner.notificationManagerCompat.cancelAll()
    cleaner.notificationChannelManager.removeNotificationChannel(cleaningData.accountUuid)
    // Read after deleteAccount, so an empty list means the removed account was the last one.
    val accounts = cleaner.preferences.accounts
    if (accounts.isEmpty()) {
        cleaner.feedbackDataRepository.deleteAllItems()
        cleaner.knownReceiversRepo.deleteAllKnownReceivers()

        // no accounts left: clear everything in the cache directory
        cleaner.context.cacheDir?.listFiles()?.forEach { tempFile ->
            tempFile.deleteRecursively()
        }
    }
}
