/*
 * Delays a non-cancellable "please wait" dialog. showDelayed() posts a Runnable on the main thread
 * and remembers it in pending. If cancel() runs before the delay ends, the Runnable is removed;
 * otherwise the dialog is shown under a fixed tag, and cancel() later finds it by that tag and
 * dismisses it. Only one dialog exists per fragment manager, because the tag is checked before
 * showing.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.app.Dialog
import android.app.ProgressDialog
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Shows a "please wait" dialog only when work lasts longer than a short delay, so quick operations do not flash it.
 * cancel() drops a pending dialog or closes a shown one.
 */
class DelayedProgressDialogStarter @JvmOverloads constructor(
    private val fragmentManager: FragmentManager,
    private val delayMillis: Long = DEFAULT_DELAY_MILLIS
) {
    /**
     * Main-looper handler, so the show step always runs on the UI thread whatever thread called
     * showDelayed().
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun showDelayed(resources: Resources) {
        // Each call restarts the delay and closes any dialog already shown. With the default 500
        // ms, calls at 0 ms and 300 ms show the dialog at 800 ms.
        cancel()
        val message = resources.getString(R.string.cloud_please_wait)
        val show = Runnable {
            // Cleared first, so a later cancel() does not try to remove a Runnable that has
            // already run.
            pending = null
            // Skipped after the state has been saved, because show() would then throw; also
            // skipped when a dialog with this tag is already present.
            if (!fragmentManager.isStateSaved && fragmentManager.findFragmentByTag(TAG) == null) {
                ProgressDialogFragment.newInstance(message).show(fragmentManager, TAG)
            }
        }
        pending = show
        handler.postDelayed(show, delayMillis)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
        (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /** The dialog itself; it cannot be cancelled by the user. */
    class ProgressDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Back presses and taps outside the dialog are ignored, so only cancel() closes it.
            isCancelable = false
            @Suppress("DEPRECATION")
            return ProgressDialog(requireContext()).apply {
                setMessage(requireArguments().getString(ARG_MESSAGE))
                isIndeterminate = true
            }
        }

        companion object {
            private const val ARG_MESSAGE = "message"

            fun newInstance(message: String) = ProgressDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
            }
        }
    }

    private companion object {
        const val TAG = "DelayedProgressDialog"
        const val DEFAULT_DELAY_MILLIS = 500L
    }
}
