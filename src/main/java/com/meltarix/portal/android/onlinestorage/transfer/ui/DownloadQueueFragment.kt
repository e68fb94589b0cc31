/*
 * Connects the download rows to TransferQueueHelper. The helper provides the cursor loader that
 * the base class starts, and clicks on a row's cancel button or error view become calls on the
 * helper. Progress events from the bus update the percentage shown on a row. Each time the screen
 * resumes, it is reported to the tracker.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.loader.content.Loader
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment to display the download queue: a row can be cancelled, a failed one restarted.
 */
class DownloadQueueFragment : BaseTransferQueueFragment<DownloadAdapter>(), View.OnClickListener {
    @Inject
    lateinit var transferQueueHelper: TransferQueueHelper

    @Inject
    lateinit var tracker: Tracker

    init {
        // Injection runs in the constructor, so both fields are set before any lifecycle callback
        // or onCreateLoader reads them.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView(DownloadAdapter(requireContext(), DownloadQueueViewHolderCreator()), savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        tracker.callTracker(TrackerSection.PI_TRANSFER_DOWNLOAD)
    }

    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<Cursor> = transferQueueHelper.downloadQueueCursorLoader

    override fun onClick(v: View) {
        // The clicked view's tag must be the row id; a view without a String tag is ignored.
        val id = v.tag as? String ?: return
        if (v.id == R.id.button_cancel) {
            transferQueueHelper.markDownloadItemCancelled(id)
            Toast.makeText(activity, R.string.cloud_transfer_activity_toast_items_canceled, Toast.LENGTH_SHORT).show()
        } else if (v.id == R.id.ctr_error) {
            // The item is restarted first and the services are kicked afterwards, so when they
            // wake the item is already reset.
            transferQueueHelper.restartDownloadItem(id)
            transferQueueHelper.kickTransferServices()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: DownloadProgressEvent) {
        // Only RESULT_PROGRESS events are shown here; this handler ignores every other result
        // code.
        if (progressEvent.resultCode == DownloadProgressEvent.RESULT_PROGRESS) {
            showTransferProgress(progressEvent.idInTable, progressEvent.progress)
        }
    }

    private inner class DownloadQueueViewHolderCreator : ViewHolderCreator() {
        override fun getLayoutId(): Int = R.layout.cloud_transfer_item

        /**
         * This is an inner class so that it can pass the fragment, the View.OnClickListener above,
         * to each holder.
         */
        override fun createHolder(view: View): TransferViewHolder<*> = DownloadQueueViewHolder(view, this@DownloadQueueFragment)
    }

    companion object {
        const val TAG = "DownloadQueueFragment"

        @JvmStatic
        fun newInstance() = DownloadQueueFragment()
    }
}
