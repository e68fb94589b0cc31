/*
 * Keeps one mutable list that the screen fills through setNewFolderList, the drag helper reorders
 * through moveItem and the screen reads back through getFolderList. The sorting row is the only
 * item that is not a folder, and it appears only when the list is the top level. Its state is kept
 * in alphabeticSorting so that a rebuilt top level list shows it correctly. Row clicks, menu
 * choices, drag starts and switch changes go straight to the callback; the adapter itself only
 * changes its own list.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementItem
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementSortingItem
import de.web.mobile.android.mail.R
import java.util.Collections

/**
 * Rows of one folder level. On the top level the first row is the alphabetic sorting switch.
 * A folder row opens its subfolders on click, is dragged by its handle and offers rename, delete,
 * expire days and sync in its menu (rename and delete only for the user's own folders).
 */
class FolderManagementListAdapter(
    private val callback: FolderManagementAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds at most one sorting item, placed at index 0 when present.
     */
    private val items = ArrayList<FolderManagementItem>()
    /**
     * Outlives list rebuilds, so the sorting row of a new top level list shows the last state set.
     */
    private var alphabeticSorting = false

    fun setNewFolderList(folders: List<FolderManagementFolderItem>, isRootFolder: Boolean) {
        items.clear()
        if (isRootFolder) {
            // Added first, so on the top level each folder sits one position after its index in
            // folders.
            items.add(FolderManagementSortingItem(alphabeticSorting))
        }
        items.addAll(folders)
        // Refreshes the whole list without comparing old and new items.
        notifyDataSetChanged()
    }

    fun setAlphabeticSorting(enabled: Boolean) {
        alphabeticSorting = enabled
        // The row is updated only if it exists; on a subfolder level only the field changes, and
        // it takes effect with the next top level list.
        val index = items.indexOfFirst { it is FolderManagementSortingItem }
        if (index >= 0) {
            items[index] = FolderManagementSortingItem(enabled)
            notifyItemChanged(index)
        }
    }

    /**
     * Returns the adapter's own backing list, sorting item included, in its current dragged order.
     */
    fun getFolderList(): List<FolderManagementItem?> = items

    fun moveItem(from: Int, to: Int) {
        // Swaps the two entries and lets RecyclerView animate the move; e.g. with [sorting, A, B],
        // moveItem(1, 2) gives [sorting, B, A].
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
    }

    /**
     * The view type follows the item class, which is what lets onBindViewHolder cast safely.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is FolderManagementSortingItem) TYPE_SORTING else TYPE_FOLDER

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SORTING) {
            SortingViewHolder(inflater.inflate(R.layout.folder_management_sorting_item, parent, false))
        } else {
            FolderViewHolder(inflater.inflate(R.layout.folder_management_folder_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts hold because getItemViewType and onCreateViewHolder pair each item class with
        // its own holder.
        when (holder) {
            is SortingViewHolder -> holder.bind(item as FolderManagementSortingItem)
            is FolderViewHolder -> holder.bind(item as FolderManagementFolderItem)
        }
    }

    inner class SortingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val switch: SwitchCompat = view.findViewById(R.id.alphabetic_sorting_switch)

        fun bind(item: FolderManagementSortingItem) {
            // The listener is detached first, so that setting isChecked on a recycled row does not
            // report a change to the callback.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = item.alphabeticSorting
            switch.setOnCheckedChangeListener { _, isChecked -> callback.alphabeticSortingClicked(isChecked) }
        }
    }

    inner class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val information: FolderManagementItemFolderTextView = view.findViewById(R.id.folder_information)
        private val dragHandle: ImageView = view.findViewById(R.id.drag_handle)
        private val menuButton: View = view.findViewById(R.id.folder_menu_button)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(folder: FolderManagementFolderItem) {
            val context = itemView.context
            information.setFolderNameText(folder.name)
            // The subfolder and expire day texts are always formatted but hidden at 0; e.g.
            // expireDays 0 shows no expire line.
            information.setSubfolderVisibility(if (folder.subfolderCount > 0) View.VISIBLE else View.GONE)
            information.setSubfolderText(context.getString(R.string.folder_management_subfolders, folder.subfolderCount))
            information.setExpireDaysVisibility(if (folder.expireDays > 0) View.VISIBLE else View.GONE)
            information.setExpireDaysText(context.getString(R.string.folder_management_expire_days, folder.expireDays))
            information.setSyncVisibility(View.VISIBLE)
            information.setSyncText(context.getString(
                if (folder.isSyncEnabled) R.string.folder_management_sync_on else R.string.folder_management_sync_off))
            itemView.setOnClickListener { callback.itemClicked(folder) }
            // A drag starts on touch-down on the handle, because long-press dragging is off in the
            // drag helper; returning false leaves the touch to other handlers.
            dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    callback.startDrag(this)
                }
                false
            }
            menuButton.setOnClickListener { showMenu(it, folder) }
        }

        private fun showMenu(anchor: View, folder: FolderManagementFolderItem) {
            val popup = PopupMenu(anchor.context, anchor)
            // Only default and unknown folder types count as the user's own; other types get only
            // the expire days and sync items.
            val ownFolder = folder.type == FolderTypes.FOLDER_TYPE_DEFAULT || folder.type == FolderTypes.FOLDER_TYPE_UNKNOWN
            if (ownFolder) {
                // String resource ids double as menu item ids, so the click handler can match
                // items by them.
                popup.menu.add(0, R.string.renamefolder_action, 0, R.string.renamefolder_action)
                popup.menu.add(0, R.string.folder_management_delete_action, 0, R.string.folder_management_delete_action)
            }
            popup.menu.add(0, R.string.folder_management_expire_days_action, 0, R.string.folder_management_expire_days_action)
            // The label offers the action that is the opposite of the current flag.
            val syncAction = if (folder.isSyncEnabled) R.string.folder_management_sync_disable else R.string.folder_management_sync_enable
            popup.menu.add(0, syncAction, 0, syncAction)
            // Any id not matched above is the sync item, which asks for the flipped state;
            // returning true marks the click as handled.
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.string.renamefolder_action -> callback.renameClicked(folder)
                    R.string.folder_management_delete_action -> callback.deleteClicked(folder)
                    R.string.folder_management_expire_days_action -> callback.expireDaysChangeClicked(folder)
                    else -> callback.syncClicked(folder, !folder.isSyncEnabled)
                }
                true
            }
            popup.show()
        }
    }

    private companion object {
        /**
         * View type values that getItemViewType returns and onCreateViewHolder switches on.
         */
        const val TYPE_SORTING = 0
        const val TYPE_FOLDER = 1
    }
}
