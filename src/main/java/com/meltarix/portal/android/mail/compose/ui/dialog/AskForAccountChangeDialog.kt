/*
 * Asks whether to switch the compose account to another identity, which discards attachments. The
 * identity travels in the fragment arguments. On confirmation it is handed to the host activity
 * through `AskForAccountChangeResult`.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity

class AskForAccountChangeDialog : DialogFragment() {

    private lateinit var askForAccountChangeResult: AskForAccountChangeResult

    interface AskForAccountChangeResult {
        fun changeAccountAndDiscardAttachments(composeIdentity: ComposeIdentity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The host activity must implement the interface, otherwise the cast throws when the
        // dialog is built.
        askForAccountChangeResult = activity as AskForAccountChangeResult

        // With no identity in the arguments, the positive button only dismisses the dialog.
        val identity = requireArguments().getParcelable(IDENTITY) as ComposeIdentity?

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.compose_dialog_ask_for_account_change_title)
        builder.setMessage(R.string.compose_dialog_ask_for_account_change_text)
        builder.setPositiveButton(R.string.compose_dialog_ask_for_account_change_positive_button_text) { _, _ ->
            dismissAllowingStateLoss()
            identity?.let {
                askForAccountChangeResult.changeAccountAndDiscardAttachments(it)
            }
        }
        builder.setNegativeButton(R.string.compose_dialog_ask_for_account_change_negative_button_text) { _, _ ->
            dismissAllowingStateLoss()
        }

        return builder.create()
    }

    companion object {

        private const val IDENTITY = "identity"

        /**
         * The identity is put in the arguments so it survives when the fragment is recreated.
         */
        fun newInstance(composeIdentity: ComposeIdentity): AskForAccountChangeDialog {
            val args = Bundle()
            args.putParcelable(IDENTITY, composeIdentity)
            val dialog = AskForAccountChangeDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
