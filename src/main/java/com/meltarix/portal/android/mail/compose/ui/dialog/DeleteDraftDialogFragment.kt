/*
 * Confirmation dialog with a delete button and a cancel button. The listener is set only by
 * newInstance and is not saved, so after recreation it is null and the activity is used instead.
 * If the activity does not implement Listener, confirming does nothing.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.mail.compose.R

/**
 * Asks before a draft is deleted; confirming calls the listener (the hosting activity after a recreation).
 */
class DeleteDraftDialogFragment : DialogFragment() {

    interface Listener {
        fun deleteDraft()
    }

    private var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.compose_dialog_delete_draft_title)
            .setMessage(R.string.compose_dialog_delete_draft_text)
            .setPositiveButton(R.string.compose_dialog_delete_draft_positive_button_text) { _, _ ->
                (listener ?: activity as? Listener)?.deleteDraft()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    companion object {
        fun newInstance(listener: Listener) = DeleteDraftDialogFragment().apply { this.listener = listener }
    }
}
