/*
 * Loads all accounts for the settings screen, switching to the injected dispatcher for the DAO
 * call and returning the list in the caller's context.
 */
package com.meltarix.portal.ui.settings

import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.entities.AccountEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** The accounts listed in the settings, read off the main thread. */
class SettingsRepo(private val accountDao: AccountDao, private val backgroundDispatcher: CoroutineDispatcher) {
    suspend fun getAccounts(): List<AccountEntity> = withContext(backgroundDispatcher) { accountDao.getAccounts() }
}
