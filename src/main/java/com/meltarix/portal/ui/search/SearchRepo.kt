package com.meltarix.portal.ui.search

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.network.requests.SearchMailsBody
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Asks the mail server which of the given mails (by id) exist and in which folders, off the main thread.
 */
class SearchRepo(
        private val preferences: Preferences,
        private val mailProviderClient: MailProviderClient,
        private val searchRequestExecutor: SearchRequestExecutor,
        private val folderProviderClient: FolderProviderClient,
        private val backgroundDispatcher: CoroutineContext
) {

    /**
     * @return the number of the given mails the server found.
     * @throws com.meltarix.portal.android.lib.commands.CommandException when the server cannot be asked.
     */
    suspend fun searchMailIdsOnRemote(mailIds: List<String>, accountId: Long): Int = withContext(backgroundDispatcher) {
        val account = preferences.getAccount(accountId) ?: return@withContext 0
        if (mailIds.isEmpty()) return@withContext 0
        val body = SearchMailsBody(listOf("mail.id.in:" + mailIds.joinToString(",")))
        searchRequestExecutor.searchForMessages(account.uuid, body).values.sumOf { it.size }
    }
}
