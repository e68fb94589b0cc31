/*
 * Creates the attachment gallery view model for ViewModelProvider, which caches the result per
 * owner and calls create only when none exists yet. AttachmentGalleryViewModel is the only type
 * made, and create passes it the provider client, command factory, connectivity wrapper and
 * preferences.
 */
package com.meltarix.portal.ui.attachment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryViewModel

/** Builds the view models of the attachment gallery. */
class AttachmentViewModelFactory(
        private val attachmentProviderClient: AttachmentProviderClient,
        private val commandFactory: CommandFactory,
        private val tokenizedAttachmentUriCreator: TokenizedAttachmentUriCreator,
        private val connectivityManagerWrapper: ConnectivityManagerWrapper,
        private val attachmentRepo: AttachmentRepo,
        private val preferences: Preferences
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom lets through a request for AttachmentGalleryViewModel or any supertype
        // such as ViewModel, which is what makes the unchecked cast below hold; any other class
        // fails with an IllegalArgumentException that names it.
        require(modelClass.isAssignableFrom(AttachmentGalleryViewModel::class.java)) { "Unknown view model $modelClass" }
        return AttachmentGalleryViewModel(attachmentProviderClient, commandFactory, connectivityManagerWrapper, preferences) as T
    }
}
