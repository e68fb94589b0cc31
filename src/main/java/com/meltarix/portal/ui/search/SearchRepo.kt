/*
 * Both public calls build one server search condition and hand it to searchOnRemote, which runs
 * entirely on the injected background context. The answer is grouped by server folder id. Each
 * group is matched to a local folder, inserted with that folder's sync point, and followed by a
 * text body download for that folder. A single change notification for the mail table follows all
 * groups.
 */
package com.meltarix.portal.ui.search

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.network.requests.SearchMailsBody
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

/**
 * Asks the mail server, off the main thread, for the given mails (by id) or the mails matching a typed query, and
 * stores those found, with their text bodies, into their local folders (as the virtual folder sync stores its hits), so the
 * local search shows them, also those found by a word of the body.
 */
class SearchRepo(
        private val preferences: Preferences,
        private val mailProviderClient: MailProviderClient,
        private val searchRequestExecutor: SearchRequestExecutor,
        private val folderProviderClient: FolderProviderClient,
        private val backgroundDispatcher: CoroutineContext
) {

    /** @throws com.meltarix.portal.android.lib.commands.CommandException when the server cannot be asked. */
    suspend fun searchMailIdsOnRemote(mailIds: List<String>, accountId: Long) {
        // An empty id list sends no request and no notification; otherwise the ids are
        // comma-joined, e.g. [a, b] gives "mail.id.in:a,b".
        if (mailIds.isNotEmpty()) searchOnRemote("mail.id.in:" + mailIds.joinToString(","), accountId)
    }

    /** @throws com.meltarix.portal.android.lib.commands.CommandException when the server cannot be asked. */
    suspend fun searchQueryOnRemote(query: String, accountId: Long) = searchOnRemote("mail.fulltext:$query", accountId)

    private suspend fun searchOnRemote(condition: String, accountId: Long) = withContext(backgroundDispatcher) {
        // An unknown account id ends the search quietly, with no request and no notification.
        val account = preferences.getAccount(accountId) ?: return@withContext
        val restUiController = RestUiController()
        // Hits for a server folder with no local counterpart are skipped for that folder only.
        searchRequestExecutor.searchForMessages(account.uuid, SearchMailsBody(listOf(condition))).forEach { (serverFolderId, mails) ->
            val folder = folderProviderClient.getMailFolder(accountId, serverFolderId.toLong()) ?: return@forEach
            // A folder with no stored sync point gets Long.MAX_VALUE instead.
            val syncPoint = mailProviderClient.getSyncPointDateMillis(accountId, folder.id) ?: Long.MAX_VALUE
            restUiController.insertMailsFromSearchIntoFolder(accountId, folder.id, folder.type, mails, syncPoint)
            // A failed body download is only logged, so later folders are still handled and the
            // notification still fires; other exceptions end the whole search.
            try {
                TextBodyDownloader(account.uuid, accountId, folder.id).download()
            } catch (e: RequestException) {
                Timber.w(e, "Text bodies of the search hits not loaded")
            }
        }
        mailProviderClient.notifyMailTableChanged()
    }
}
