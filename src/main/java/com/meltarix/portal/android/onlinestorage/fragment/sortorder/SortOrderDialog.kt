/*
 * The dialog's state lives only in its arguments Bundle, which survives fragment recreation: a
 * container id selects the db-backed mode and a sort order string selects the value-backed one.
 * onCreateDialog reads the current order from either source and marks it in a single-choice list
 * built from SortItemModel. A tap goes to onSortOrderPicked, which tracks the choice, stores it
 * when there is a container and tells the target fragment.
 */
package com.meltarix.portal.android.onlinestorage.fragment.sortorder

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import javax.inject.Inject

/**
 * Lets the user pick the sort order of a list. The db-backed dialog reads and stores the order of a folder of the
 * selected account; the value-backed one starts from a given order and stores nothing. Either way the chosen order
 * goes to the listener (the fragment that opened the dialog).
 */
class SortOrderDialog : DialogFragment() {

    /** Told of the order the user picked. */
    interface SortOrderChangedListener {
        fun onSortOrderChanged(sortOrder: SortOrder)
    }

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var accountManager: OnlineStorageAccountManager

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so tracker and accountManager are set before any
        // later lifecycle call reads them.
        ComponentProvider.getApplicationComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val containerId = args.getString(ARG_CONTAINER_ID)
        // In db-backed mode with no selected account or client, the list opens on NAME_ASC.
        val current = if (containerId != null) {
            accountManager.selectedAccount?.restFsClient?.getCurrentSortOrder(containerId) ?: SortOrder.NAME_ASC
        } else {
            SortOrder.fromString(args.getString(ARG_SORT_ORDER))
        }
        val items = SortItemModel.values()
        val labels = items.map { getString(it.title) }.toTypedArray()
        // The checked index is a position in the same values() array that maps a tapped index back
        // to an order, so labels and orders stay aligned.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cloud_sort_order_title)
            .setSingleChoiceItems(labels, items.indexOf(SortItemModel.fromSortOrder(current))) { dialog, which ->
                onSortOrderPicked(items[which].sortOrder, containerId)
                // The dialog closes right after the pick is handled, and the cancel button closes
                // it without telling anyone.
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun onSortOrderPicked(sortOrder: SortOrder, containerId: String?) {
        // The first matching test decides the section: name, then size, then a value starting with
        // "modification" or "creation"; everything else counts as type.
        tracker.callTracker(
            when {
                sortOrder.isByName -> TrackerSection.SORTING_BY_NAME
                sortOrder.isBySize -> TrackerSection.SORTING_BY_SIZE
                sortOrder.value.startsWith("modification") -> TrackerSection.SORTING_BY_MODIFICATION_DATE
                sortOrder.value.startsWith("creation") -> TrackerSection.SORTING_BY_CREATION_DATE
                else -> TrackerSection.SORTING_BY_TYPE
            }
        )
        // Without a selected account the order is not stored, but the listener is still told.
        val client = accountManager.selectedAccount?.restFsClient
        if (containerId != null && client != null) {
            // stored before the listener reloads: the list's new loader reads the order from the database
            client.storeSortOrder(containerId, sortOrder)
        }
        (targetFragment as? SortOrderChangedListener)?.onSortOrderChanged(sortOrder)
    }

    companion object {
        private const val ARG_CONTAINER_ID = "container_id"
        private const val ARG_SORT_ORDER = "sort_order"

        @JvmStatic
        fun dbBackedSortOrderDialog(containerId: String, listener: Fragment): SortOrderDialog =
            create(listener, Bundle().apply { putString(ARG_CONTAINER_ID, containerId) })

        @JvmStatic
        fun valueBackedSortOrderDialog(sortOrder: SortOrder, listener: Fragment): SortOrderDialog =
            create(listener, Bundle().apply { putString(ARG_SORT_ORDER, sortOrder.value) })

        @Suppress("DEPRECATION")
        private fun create(listener: Fragment, args: Bundle) = SortOrderDialog().apply {
            arguments = args
            setTargetFragment(listener, 0)
        }
    }
}
