/*
 * Builds the remote search request for folder type 14 in the same shape as the newsletter sync:
 * the REMOTE selection from VirtualFolderQueryProvider is wrapped in a SearchMailsBody with fixed
 * ordering and a TRASH and SPAM name list.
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
 * queryProvider is the only parameter kept as a property; the rest exist only to be handed to
 * BaseVirtualFolderSync.
 */
class SocialMediaSync @JvmOverloads constructor(
        folderProviderClient: FolderProviderClient,
        mailProviderClient: MailProviderClient,
        syncPreferences: SyncPreferences,
        commandFactory: CommandFactory,
        restUiController: RestUiController = RestUiController(),
        conversionHelper: ConversionHelper = ConversionHelper.getInstance(),
        searchRequestExecutor: SearchRequestExecutor,
        private val queryProvider: VirtualFolderQueryProvider
): BaseVirtualFolderSync(
        folderProviderClient,
        mailProviderClient,
        syncPreferences,
        commandFactory,
        restUiController,
        conversionHelper,
        searchRequestExecutor
) {
    override fun generateJsonBody(numberOfItemsLoaded: Int, pageSize: Int, accountId: Long): SearchMailsBody {
        // The !! turns a missing type-14 entry into a NullPointerException.
        val selectionQuery = queryProvider
                .getVirtualFolderSearchQuery(14, accountId)!!
        // The selectionArgs of a REMOTE lookup are always empty, so only the selection string is
        // kept.
        val selection = listOf(selectionQuery.selection)

        return SearchMailsBody(selection, numberOfItemsLoaded, pageSize, "INTERNALDATE desc",
                listOf("TRASH", "SPAM"), true)
    }
}
