/*
 * Created only through newInstance, which stores the message resource and the cancelable flag in
 * the arguments so that both survive recreation. onCreateDialog reads them back with
 * requireArguments, which throws if the fragment was built any other way. It inherits the rotation
 * handling of AbstractDialogFragment.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment

/**
 * An indeterminate progress dialog with a message, e.g. while a mail is sent or an account deleted.
 */
class ProgressDialogFragment : AbstractDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // No parent is passed to inflate, since the AlertDialog supplies the container through
        // setView.
        val view = requireActivity().layoutInflater.inflate(R.layout.progressbar_with_text_right, null)
        view.findViewById<TextView>(R.id.txtMessage).setText(requireArguments().getInt(MESSAGE))
        // Set on the fragment, so a false value blocks dismissal by the back key and by a touch
        // outside the dialog.
        isCancelable = requireArguments().getBoolean(CANCELABLE)
        return AlertDialog.Builder(requireContext()).setView(view).create()
    }

    companion object {
        private const val MESSAGE = "message"
        private const val CANCELABLE = "cancelable"

        @JvmStatic
        fun newInstance(@StringRes message: Int, cancelable: Boolean) = ProgressDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(MESSAGE, message)
                putBoolean(CANCELABLE, cancelable)
            }
        }
    }
}
