/*
 * Builds an alert with its title and message from the arguments and a ProgressBar as its view,
 * with no buttons. Since it cannot be cancelled, the code that shows it must also dismiss it.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A not cancelable dialog shown while a folder operation runs. */
class FolderOperationProgressDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment, so DialogFragment applies it to the dialog it creates; back presses
        // and outside touches then do not close it.
        isCancelable = false
        val arguments = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(arguments.getString(ARG_TITLE))
            .setMessage(arguments.getString(ARG_MESSAGE))
            .setView(ProgressBar(requireContext()))
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        fun newInstance(title: String, message: String) = FolderOperationProgressDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
        }
    }
}
