/*
 * ItemTouchHelper callback that allows only vertical dragging of folder rows and no swiping. Drags
 * start only when the adapter calls startDrag, not by long press. Each step swaps rows in the
 * adapter and sets moved. clearView, which runs when the dragged row is released, reports moveDone
 * once and resets the flag, so a drag that moved nothing reports nothing.
 */
package com.meltarix.portal.ui.foldermanagement.view

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Moves folder rows up and down while dragged by their handle; the sorting switch row stays put.
 * When a drag that moved a row ends, [itemMoveCallback] is told.
 */
class NewFolderListDragTouchHelper(
    private val adapter: FolderManagementListAdapter,
    private val itemMoveCallback: ItemMoveCallback
) : ItemTouchHelper.Callback() {

    private var moved = false

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder is FolderManagementListAdapter.FolderViewHolder) {
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        } else {
            // Zero flags keep the sorting row from being dragged.
            0
        }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Refusing the sorting row as a target keeps it at index 0 of the top level list.
        if (target !is FolderManagementListAdapter.FolderViewHolder) {
            return false
        }
        adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        moved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (moved) {
            moved = false
            itemMoveCallback.moveDone()
        }
    }
}
