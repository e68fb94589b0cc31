/*
 * Builds the search request for one virtual folder type: generateJsonBody fetches the remote
 * selection for type 12 from VirtualFolderQueryProvider and wraps it in a SearchMailsBody with
 * fixed ordering and folder names. All other dependencies go unchanged to BaseVirtualFolderSync.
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

/**
 * Wrapper class for additional rules of Sync general.
 */
class GeneralSync @JvmOverloads constructor(
    folderProviderClient: FolderProviderClient,
    mailProviderClient: MailProviderClient,
    syncPreferences: SyncPreferences,
    commandFactory: CommandFactory,
    restUiController: RestUiController = RestUiController(),
    conversionHelper: ConversionHelper = ConversionHelper.getInstance(),
    searchRequestExecutor: SearchRequestExecutor,
    private val queryProvider: VirtualFolderQueryProvider
) : BaseVirtualFolderSync(
    folderProviderClient,
    mailProviderClient,
    syncPreferences,
    commandFactory,
    restUiController,
    conversionHelper,
    searchRequestExecutor
) {
    override fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long): SearchMailsBody {
        // The !! throws a NullPointerException if no folder is mapped to type 12, so the
        // provider's map must hold that key.
        val selectionQuery =
            queryProvider.getVirtualFolderSearchQuery(12, accountId)!!
        val selection = listOf(selectionQuery.selection)
        // Paging values pass through unchanged: 40 loaded with page size 20 stay 40 and 20. This
        // name list adds SENT, DRAFTS and OUTBOX to the TRASH and SPAM pair the other two syncs
        // send.
        return SearchMailsBody(
            selection, numberOfItemsLoaded, pageSize, "INTERNALDATE desc",
            listOf("SPAM", "SENT", "DRAFTS", "OUTBOX", "TRASH"), true
        )
    }
}
