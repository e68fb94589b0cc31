/*
 * Subclasses define how to build a row from the current cursor position (rowOf) and what its id is
 * (idOf); UploadAdapter and DownloadAdapter do this for the upload and download row models.
 * swapCursor copies all rows into a list, so the adapter never keeps the cursor. Binding passes
 * each row, together with progressCache, to the holder that the ViewHolderCreator made.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.content.Context
import android.database.Cursor
import android.util.LruCache
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the rows of a transfer queue cursor, one holder a row, with the last progress reported
 * for each row id.
 */
abstract class TransferAdapter<K>(
    context: Context,
    private val viewHolderCreator: ViewHolderCreator
) : RecyclerView.Adapter<TransferViewHolder<K>>() {

    private val inflater = LayoutInflater.from(context)
    private var rows: List<K> = emptyList()
    /**
     * Keyed by row id, it holds the last progress of at most 100 rows and drops the least recently
     * used entry, so ids of rows that have left the queue fall out over time.
     */
    val progressCache = LruCache<String, Int>(PROGRESS_CACHE_SIZE)

    protected abstract fun rowOf(cursor: Cursor): K

    protected abstract fun idOf(row: K): String

    /** Reads all rows of the cursor; a null cursor empties the list. */
    fun swapCursor(cursor: Cursor?) {
        val newRows = ArrayList<K>()
        // An empty cursor fails moveToFirst and gives an empty list, just as null does; afterwards
        // the cursor is positioned past its last row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                newRows.add(rowOf(cursor))
            } while (cursor.moveToNext())
        }
        rows = newRows
        notifyDataSetChanged()
    }

    /** @return the position of the row with the id, or -1. */
    fun positionOf(id: String): Int = rows.indexOfFirst { idOf(it) == id }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferViewHolder<K> =
        viewHolderCreator.createHolder(inflater.inflate(viewHolderCreator.getLayoutId(), parent, false)) as TransferViewHolder<K>

    override fun onBindViewHolder(holder: TransferViewHolder<K>, position: Int) {
        holder.update(rows[position], progressCache)
    }

    override fun getItemCount(): Int = rows.size

    private companion object {
        const val PROGRESS_CACHE_SIZE = 100
    }
}

class UploadAdapter(context: Context, viewHolderCreator: ViewHolderCreator) :
    TransferAdapter<com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow>(context, viewHolderCreator) {

    override fun rowOf(cursor: Cursor) = com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow(cursor)

    override fun idOf(row: com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow): String = row.id
}

class DownloadAdapter(context: Context, viewHolderCreator: ViewHolderCreator) :
    TransferAdapter<com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow>(context, viewHolderCreator) {

    override fun rowOf(cursor: Cursor) = com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow(cursor)

    override fun idOf(row: com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow): String = row.id
}
