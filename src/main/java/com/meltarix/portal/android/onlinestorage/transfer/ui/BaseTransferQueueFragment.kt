/*
 * Subclasses call initRecyclerView from their own onViewCreated, after the super call has set
 * recyclerView. That starts the loader, whose onCreateLoader the subclass supplies, and each
 * finished cursor is read into the adapter. While the fragment is started it is registered on the
 * default EventBus. The subclasses' progress handlers feed showTransferProgress, which redraws
 * only the affected row.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.R
import org.greenrobot.eventbus.EventBus

/**
 * A transfer queue screen: the rows of the queue's cursor loader in a list, with the progress
 * events of the running transfer (subclasses subscribe to them) shown on their rows.
 */
abstract class BaseTransferQueueFragment<A : TransferAdapter<*>> : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {

    protected lateinit var recyclerView: RecyclerView
    protected var adapter: A? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.cloud_fragment_transfer_queue, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.transfer_queue_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    protected fun initRecyclerView(adapter: A, savedInstanceState: Bundle?) {
        this.adapter = adapter
        recyclerView.adapter = adapter
        // After a configuration change, initLoader reuses the existing loader with LOADER_ID, so
        // the last cursor is delivered again instead of being queried anew.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, savedInstanceState, this)
    }

    override fun onStart() {
        super.onStart()
        // EventBus refuses to register a class that has no @Subscribe method, so every subclass
        // must declare one.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        adapter?.swapCursor(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        adapter?.swapCursor(null)
    }

    /** Shows the progress (percent) of the row with the id. */
    protected fun showTransferProgress(idInTable: String, progress: Int) {
        val adapter = adapter ?: return
        // The value is cached first, so a row bound later, or rebound by notifyItemChanged, shows
        // it too; an id that is not in the list is only cached. Example: progress 40 for an
        // off-screen row at position 3 finds no holder, so the row is rebound and reads 40 from
        // the cache.
        adapter.progressCache.put(idInTable, progress)
        val position = adapter.positionOf(idInTable)
        if (position >= 0) {
            (recyclerView.findViewHolderForAdapterPosition(position) as? TransferViewHolder<*>)?.onTransferProgress(progress)
                ?: adapter.notifyItemChanged(position)
        }
    }

    /** The file of the row is being copied before its upload: the progress is not known yet. */
    protected fun showFileCopyingStart(idInTable: String) {
        showTransferProgress(idInTable, -1)
    }

    private companion object {
        const val LOADER_ID = 0
    }
}
