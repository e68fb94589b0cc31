/*
 * Hands every ExternalShareViewModel the same eight collaborators this factory was built with; the
 * view model provider calls create only when it holds no such model yet.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper

/**
 * Builds the external share screen's view model from the graph's parts.
 */
class ExternalShareViewModelFactory(
    private val externalShareNetworkRequest: ExternalShareNetworkRequest,
    private val transferHelper: TransferHelper,
    private val externalShareContextEditor: ExternalShareContextEditor,
    private val listSorter: ResourceListSorter,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus,
    private val connectedSharesRepository: ConnectedSharesRepository
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because the check below proves only that T is ExternalShareViewModel
     * or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ExternalShareViewModel or any supertype such as ViewModel; any other class
        // throws IllegalArgumentException naming the class.
        require(modelClass.isAssignableFrom(ExternalShareViewModel::class.java)) { "Unknown view model $modelClass" }
        // A new view model on each call, while the collaborators passed to it are the same objects
        // every time.
        return ExternalShareViewModel(
            externalShareNetworkRequest, transferHelper, externalShareContextEditor, listSorter,
            externalShareAlteredEventBus, resourceNameDialogEventBus, confirmationDialogEventBus, connectedSharesRepository
        ) as T
    }
}
