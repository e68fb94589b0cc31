/*
 * Holds no list of its own. AsyncListDiffer keeps the shown list, computes each diff on a
 * background thread and dispatches row changes to this adapter. Each commit then fires
 * diffDoneLiveData and the caller's callback.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over the whole lists a [PagedDataSource] publishes (loaded pages plus placeholders). Each
 * new list is diffed against the shown one off the main thread, so only changed rows are redrawn.
 */
abstract class PagedAdapter<T>(diffCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val differ = AsyncListDiffer(this, diffCallback)
    /**
     * Its value is set from the commit callback, which AsyncListDiffer runs on the main thread, as
     * MutableLiveData.setValue requires.
     */
    private val diffDone = MutableLiveData<Unit>()

    /** Emits each time a submitted list has been diffed and is shown. */
    val diffDoneLiveData: LiveData<Unit> = diffDone

    /** The list shown now; empty before the first list arrives. */
    val currentList: List<T>?
        get() = differ.currentList

    /**
     * Throws for a position outside the shown list, e.g. position 5 when 5 rows are shown.
     */
    fun getItem(position: Int): T = differ.currentList[position]

    override fun getItemCount(): Int = differ.currentList.size

    fun submitList(list: List<T>?) = submitList(list, null)

    /**
     * Shows [list]; [commitCallback] runs on the main thread once the list is shown. A null list
     * empties the adapter.
     */
    fun submitList(list: List<T>?, commitCallback: (() -> Unit)?) {
        // If another list is submitted before this diff ends, AsyncListDiffer drops this one and
        // its callback never runs, so diffDone fires only for lists actually shown.
        differ.submitList(list) {
            diffDone.value = Unit
            commitCallback?.invoke()
        }
    }

    /** Drops the shown rows, e.g. when they belong to another account; the next list is shown from scratch. */
    fun invalidate() = submitList(null)
}
