/*
 * Resolves a user's account details and geo-indexing flag through a fallback chain: the
 * communicator's last user info, then the stored database record, then a network download. Both
 * public methods walk this chain but read different parts of the result, and only the geo check
 * moves onto the injected dispatcher.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserInfoRepository(
    private val userInfoDbAccessor: UserInfoDbAccessor,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Uses Dispatchers.IO as the dispatcher; the primary constructor accepts any other.
     */
    constructor(userInfoDbAccessor: UserInfoDbAccessor, accountManager: OnlineStorageAccountManager)
            : this(userInfoDbAccessor, accountManager, Dispatchers.IO)

    /**
     * Runs on the caller's thread, so a database or network fallback blocks it; returns null for a
     * null id or when every step yields nothing.
     */
    fun getAccount(accountId: AccountId?): Userinfo.Account? {
        if (accountId == null) {
            return null
        }
        val onlineStorageAccount = onlineStorageAccountManager.getAccount(accountId)
        val smartDriveCommunicator: SmartDriveCommunicator? = onlineStorageAccount?.getSmartDriveCommunicator()

        var userInfo = smartDriveCommunicator?.getLastUserInfo()
        if (userInfo == null) {
            // The stored row holds only the account, so it is wrapped in a fresh Userinfo with
            // settings unset; the network is tried only when no row exists.
            userInfo = userInfoDbAccessor.fetchAccountFromDb(accountId)
                ?.let { account ->
                    Userinfo().apply {
                        this.account = account
                    }
                }
                ?: fetchUserInfoFromNetwork(smartDriveCommunicator)
        }
        return userInfo?.account
    }

    suspend fun isGeoDataExtracted(accountId: AccountId?): Boolean = withContext(coroutineDispatcher) {
        if (accountId == null) {
            return@withContext false
        }
        val onlineStorageAccount = onlineStorageAccountManager.getAccount(accountId)
        val smartDriveCommunicator: SmartDriveCommunicator? = onlineStorageAccount?.getSmartDriveCommunicator()

        var userInfo = smartDriveCommunicator?.getLastUserInfo()
        if (userInfo == null) {
            userInfo = userInfoDbAccessor.fetchSettingsFromDb(accountId)
                ?.let { settings ->
                    Userinfo().apply {
                        this.settings = settings
                    }
                }
                ?: fetchUserInfoFromNetwork(smartDriveCommunicator)
        }
        // A missing settings or geo block counts as not extracted.
        userInfo?.settings?.uiGeo?.reverseGeocodingFullyIndexed ?: false
    }

    /**
     * Yields null when the account has no communicator, so the chain ends empty.
     */
    private fun fetchUserInfoFromNetwork(smartDriveCommunicator: SmartDriveCommunicator?): Userinfo? {
        return smartDriveCommunicator?.downloadUserInfosAndSystemFolders()
    }
}
