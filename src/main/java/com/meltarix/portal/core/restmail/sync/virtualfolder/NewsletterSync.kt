/*
 * Builds the remote search request for folder type 10: generateJsonBody takes the REMOTE selection
 * from VirtualFolderQueryProvider, keeps only its selection string, and wraps it in a
 * SearchMailsBody with fixed ordering, a TRASH and SPAM name list and a true flag. Other
 * dependencies are forwarded to BaseVirtualFolderSync.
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
 * Wrapper class for additional rules of the newsletter sync.
 */
class NewsletterSync @JvmOverloads constructor(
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
        // The !! turns a missing type-10 entry in the provider's map into a NullPointerException.
        val selectionQuery =
            queryProvider.getVirtualFolderSearchQuery(10, accountId)!!
        // Only the selection string is sent; a REMOTE lookup always leaves selectionArgs empty, so
        // nothing is dropped here.
        val selection = listOf(selectionQuery.selection)
        return SearchMailsBody(
            selection, numberOfItemsLoaded, pageSize, "INTERNALDATE desc",
            listOf("TRASH", "SPAM"), true
        )
    }
}
