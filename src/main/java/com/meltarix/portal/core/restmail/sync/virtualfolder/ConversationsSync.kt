/*
 * Supplies the conversation virtual folder's search request to the shared virtual folder sync.
 * Only the request body is defined here; paging, storing and reconciling are inherited, and the
 * query text comes from the VirtualFolderQueryProvider.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder

import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync
import com.meltarix.portal.core.restmail.sync.SyncPreferences
import com.meltarix.portal.database.providers.clients.FolderProviderClient
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.network.requests.SearchMailsBody

class ConversationsSync @JvmOverloads constructor(
    folderProviderClient: FolderProviderClient,
    mailProviderClient: MailProviderClient,
    syncPreferences: SyncPreferences,
    commandFactory: CommandFactory,
    restUiController: RestUiController = RestUiController(),
    conversionHelper: ConversionHelper = ConversionHelper.getInstance(),
    searchRequestExecutor: SearchRequestExecutor,
    private val queryProvider: VirtualFolderQueryProvider
) : BaseVirtualFolderSync(
    folderProviderClient, mailProviderClient, syncPreferences, commandFactory,
    restUiController, conversionHelper, searchRequestExecutor
) {
    /**
     * Sorts newest first by internal date and passes "TRASH" and "SPAM" as the fifth argument; a
     * null query from the provider throws, and syncNextPage catches it as a failed search.
     */
    override fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long) =
        SearchMailsBody(
            listOf(
                queryProvider
                    .getVirtualFolderSearchQuery(
                        13,
                        accountId
                    )!!.selection
            ),
            numberOfItemsLoaded,
            pageSize,
            "INTERNALDATE desc",
            listOf("TRASH", "SPAM"),
            true
        )
}
