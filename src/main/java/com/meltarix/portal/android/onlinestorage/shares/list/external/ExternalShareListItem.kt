/*
 * Wraps connected shares as list rows with a string key taken from the share's id.
 * ExternalShareItemDetails hands that key to the selection library.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository

/**
 * A row of the list of shares of others the user keeps.
 */
sealed class ExternalShareListItem {

    abstract val key: String

    /** One connected share. */
    data class Resource(val resource: ConnectedSharesRepository.ConnectedShareInfo) : ExternalShareListItem() {
        override val key: String
            get() = resource.id
    }
}
