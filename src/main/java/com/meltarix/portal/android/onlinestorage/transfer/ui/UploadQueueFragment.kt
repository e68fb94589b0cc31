/*
 * Shows the running uploads in a list fed by the upload-queue cursor loader from
 * TransferQueueHelper, with menu actions to restart, cancel, pause or resume uploads and per-row
 * buttons to cancel or retry one item. Dependencies are injected when the object is constructed,
 * so they are ready before any lifecycle callback runs. Two EventBus subscriber methods handle
 * quota-limit and upload-progress events on the main thread. Row buttons are routed through
 * onClick, with the upload item's key carried as a String in the clicked view's tag.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.database.Cursor
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.loader.content.Loader

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.UploadProgressEvent
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import com.meltarix.portal.android.onlinestorage.transfer.events.QuotaLimitReachedEvent
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

/**
 * Fragment to display currently running uploads
 */
class UploadQueueFragment : BaseTransferQueueFragment<UploadAdapter>(), View.OnClickListener {
    @Inject
    lateinit var transferQueueHelper: TransferQueueHelper

    @Inject
    lateinit var accountManager: OnlineStorageAccountManager

    @Inject
    lateinit var autoUploadManager: AutoUploadManager

    @Inject
    lateinit var upsellingPerformer: UpsellingPerformer

    @Inject
    lateinit var tracker: Tracker

    init {
        // Injecting in the initializer sets every lateinit field during construction, so onResume,
        // menu callbacks and event handlers can use them without an uninitialized-property error.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu below would not be
        // called and the queue actions would never appear.
        setHasOptionsMenu(true)

        val creator = UploadQueueViewHolderCreator()
        val adapter = UploadAdapter(requireContext(), creator)

        initRecyclerView(adapter, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getStickyEvent returns null when nothing is stored, so the handler runs only for a
        // stored quota event; if the fragment is not yet visible, the handler leaves the event in
        // the sticky store for a later delivery.
        EventBus.getDefault()?.getStickyEvent(QuotaLimitReachedEvent::class.java)?.let {
            onEvent(it)
        }
    }

    override fun onResume() {
        super.onResume()
        tracker.callTracker(TrackerSection.PI_TRANSFER_UPLOAD)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemHandled: Boolean
        when {
            item.itemId == R.id.restart_transfers -> {
                // The queue is cleared of failed and finished entries first, so the transfer
                // services are woken against a queue that holds only the entries that remain.
                transferQueueHelper.clearErrorsAndFinishedInQueue()
                transferQueueHelper.kickTransferServices()
                itemHandled = true
            }
            item.itemId == R.id.cancel_upload_transfers -> {
                transferQueueHelper.markAllUploadItemsCancelled()

                // Be sure the user gets feedback
                Toast.makeText(context, R.string.cloud_transfer_activity_toast_items_canceled, Toast.LENGTH_SHORT).show()
                itemHandled = true
            }
            item.itemId == R.id.pause_upload_transfers -> {
                autoUploadManager.pauseAutoUpload()
                itemHandled = true
            }
            item.itemId == R.id.resume_upload_transfers -> {
                autoUploadManager.resumeAutoUpload()
                itemHandled = true
            }
            else -> itemHandled = false
        }

        // Menu items not matched above are passed on to the superclass.
        return itemHandled || super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.cloud_menu_uploads_list, menu)

    override fun onPrepareOptionsMenu(menu: Menu) {
        val isAutoUploadResumed = autoUploadManager.isAutoUploadResumed()
        val pauseItem = menu.findItem(R.id.pause_upload_transfers)
        val resumeItem = menu.findItem(R.id.resume_upload_transfers)

        // Pause is shown only when auto upload is both enabled and running, and resume only when
        // it is enabled and paused; for example, enabled and paused shows resume and hides pause,
        // while disabled hides both.
        pauseItem.isVisible = if (isAutoUploadResumed) autoUploadManager.isAutoUploadEnabled() else false
        resumeItem.isVisible = if (!isAutoUploadResumed) autoUploadManager.isAutoUploadEnabled() else false
    }

    /**
     * The loader id and bundle are ignored, so every loader request receives the same upload-queue
     * loader from the helper.
     */
    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<Cursor> = transferQueueHelper.uploadQueueCursorLoader

    override fun onClick(v: View) {
        // Any tag that is not a String, including null, is only logged and the click has no
        // effect.
        if (v.tag is String) {
            val buttonId = v.id
            if (buttonId == R.id.button_cancel) {
                transferQueueHelper.markUploadItemCancelled(v.tag as String)
                Toast.makeText(activity, R.string.cloud_transfer_activity_toast_items_canceled, Toast.LENGTH_SHORT).show()
            } else if (buttonId == R.id.ctr_error) {
                // A retried item is restarted in the queue before the services are kicked, so they
                // find it ready to upload.
                transferQueueHelper.restartUploadItem(v.tag as String)
                transferQueueHelper.kickTransferServices()
            }
        } else {
            Timber.w("tag of clicked element is not in the list or out of screen")
        }
    }

    /**
     * receives QuotaLimitReachedEvent and shows snackbar with link to upselling portal
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuotaLimitReachedEvent?) {
        // Only show the snackbar while this fragment is visible
        if (isVisible) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or replaced.
            val snackbar = ColoredSnackbar.make(recyclerView, R.string.cloud_queue_upselling_snackbar_text, Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(R.string.cloud_queue_upselling_snackbar_action) {
                // The action can fire after the fragment is detached, and requireActivity would
                // throw in that state, so the upselling flow starts only while the fragment is
                // added.
                if (isAdded) {
                    upsellingPerformer.startUpsellingFromUploadQueue(requireActivity())

                    val trackingParams = "campaign=" + getString(R.string.cloud_ott_upsell_campaign_upload_queue)
                    tracker.callTracker(TrackerSection.ACTION_QUEUE_UPSELLING, trackingParams)
                }
            }
            snackbar.show()

            // Removing the sticky event after showing it keeps the snackbar from reappearing on
            // the next delivery or in onActivityCreated.
            EventBus.getDefault()?.removeStickyEvent(event)

            // Record event
            val trackingParams = "campaign=" + getString(R.string.cloud_ott_upsell_campaign_upload_queue)
            tracker.callTracker(TrackerSection.UPSELLING_QUEUE, trackingParams)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: UploadProgressEvent) {
        // 11: transfer progress, 10: file copying started
        if (progressEvent.resultCode == 11) {
            // Progress events stay in the sticky store, so a subscriber registering later still
            // receives the most recent one; result codes other than these two are ignored.
            showTransferProgress(progressEvent.idInTable, progressEvent.progress)
        } else if (progressEvent.resultCode == 10) {
            // This event type is removed before handling, so it is processed only once.
            EventBus.getDefault().removeStickyEvent(progressEvent)
            showFileCopyingStart(progressEvent.idInTable)
        }
    }

    /**
     * Supplies the row layout, and builds each row holder with this fragment so that the holder is
     * given this fragment as its View.OnClickListener.
     */
    private inner class UploadQueueViewHolderCreator : ViewHolderCreator() {
        override fun getLayoutId(): Int {
            return R.layout.cloud_transfer_item
        }

        override fun createHolder(view: View): TransferViewHolder<*> {
            return UploadQueueViewHolder(view, this@UploadQueueFragment)
        }
    }

    companion object {
        const val TAG = "UploadQueueFragment"

        /**
         * Creates a fragment displaying uploads to the OnlineStorage.
         *
         * @return UploadQueueFragment instance.
         */
        @JvmStatic
        fun newInstance() = UploadQueueFragment()
    }
}
