/*
 * Reports a connected-share row to the selection library. It gives the adapter position passed at
 * construction and uses the item's key, the share's id, as the selection key, so a selection
 * follows the share rather than its row.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.selection

import androidx.recyclerview.selection.ItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem

/**
 * The selection library's view of one row of the connected shares: its position and the share's id as key.
 */
class ExternalShareItemDetails(private val position: Int, private val item: ExternalShareListItem) : ItemDetailsLookup.ItemDetails<String>() {

    override fun getPosition(): Int = position

    override fun getSelectionKey(): String = item.key
}
