/*
 * Shows an OK/Cancel alert whose title and message are resolved in newInstance and stored in the
 * arguments along with the account and folder ids. On OK it tracks the event for the account, then
 * clears the folder's sync flag through FolderDao on a new thread. Nothing waits for that thread
 * or reports its outcome, and Cancel only closes the dialog.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import de.web.mobile.android.mail.R

/**
 * Asks before a folder stops being synced; on confirm the folder's sync flag is cleared in the
 * database (the folder list follows the change).
 */
class DisableSyncAlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        val accountId = arguments.getLong(ARG_ACCOUNT_ID)
        val folderId = arguments.getLong(ARG_FOLDER_ID)
        // The application context is captured for the worker thread, so the write does not use the
        // fragment's context after the dialog closes.
        val context = requireContext().applicationContext
        return AlertDialog.Builder(requireContext())
            .setTitle(arguments.getString(ARG_TITLE))
            .setMessage(arguments.getString(ARG_MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ComponentProvider.getApplicationComponent().getTracker()
                    .callTracker(accountId, MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_DISABLE_PUSH_EVENT)
                // The resolver write runs on its own thread, off the main thread that runs the
                // button callback.
                Thread { FolderDao(context.contentResolver, context).updateFolderSyncState(folderId, false) }.start()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_ACCOUNT_ID = "accountId"
        private const val ARG_FOLDER_ID = "folderId"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        fun newInstance(accountId: Long, folderId: Long, context: Context) = DisableSyncAlertDialogFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_ACCOUNT_ID, accountId)
                putLong(ARG_FOLDER_ID, folderId)
                // Strings are resolved here with the caller's context, so the dialog only reads
                // plain text from its arguments.
                putString(ARG_TITLE, context.getString(R.string.folder_management_sync_disable))
                putString(ARG_MESSAGE, context.getString(R.string.folder_management_disable_sync_message))
            }
        }
    }
}
