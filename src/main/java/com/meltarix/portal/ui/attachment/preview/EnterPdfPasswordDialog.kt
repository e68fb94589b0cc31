/*
 * Asks the user for a PDF password in an AlertDialog whose only content is a masked EditText
 * inside a margined FrameLayout. It reports the outcome to whichever host implements
 * PdfPasswordEntered. onAttach must find that host before onCreateDialog builds the buttons,
 * because both button handlers and onCancel call the lateinit callback. OK passes the typed text
 * as it stands, which may be empty, while Cancel, the back key or a tap outside all end in
 * onPasswordCanceled. onResume puts focus back on the input field each time the dialog returns to
 * the front.
 */
package com.meltarix.portal.ui.attachment.preview

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment

import de.web.mobile.android.mail.R

class EnterPdfPasswordDialog : AbstractDialogFragment() {

    /**
     * Set only in onAttach, so reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: PdfPasswordEntered
    /**
     * Created in onCreateDialog, so onResume and the button handlers depend on the dialog having
     * been built first.
     */
    private lateinit var txtUserInput: EditText

    companion object {
        const val TAG = "EnterPdfPasswordDialog"

        fun newInstance(): EnterPdfPasswordDialog {
            return EnterPdfPasswordDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(R.string.pdf_enter_password_dialog_title)
        val container = FrameLayout(requireContext())
        // The field spans the full width at content height, and each margin is a folder-editing
        // dimension in float pixels truncated to an Int.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(
            resources.getDimension(R.dimen.edit_folder_margin_horizontal).toInt(),
            resources.getDimension(R.dimen.edit_folder_margin_top).toInt(),
            resources.getDimension(R.dimen.edit_folder_margin_horizontal).toInt(),
            resources.getDimension(R.dimen.edit_folder_margin_bottom).toInt()
        )
        txtUserInput = EditText(requireContext()).also {
            it.layoutParams = params
            it.isFocusable = true
            // The password variation masks the characters, and the no-suggestions flag keeps the
            // typed text out of the keyboard's suggestion bar.
            it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
        container.addView(txtUserInput)
        alertDialogBuilder.setView(container)
        alertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            SoftwareKeyboardManager.hideSoftwareKeyboard(requireContext(), txtUserInput)
            callback.onPasswordEntered((txtUserInput.text.toString()))
            dialog?.dismiss()
        }
        alertDialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            SoftwareKeyboardManager.hideSoftwareKeyboard(requireContext(), txtUserInput)
            callback.onPasswordCanceled()
            dialog?.dismiss()
        }
        val alertDialog = alertDialogBuilder.create()
        // Because the dialog is cancelable and closes on an outside touch, those dismissals go to
        // onCancel rather than to a button handler.
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnShowListener { _ ->
            if (isAdded) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(getColorResourceFromAttribute(R.attr.dialog_button_text_color))
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(getColorResourceFromAttribute(R.attr.dialog_secondary_button_text_color))
            }
        }
        return alertDialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback.onPasswordCanceled()
    }

    override fun onResume() {
        super.onResume()
        SoftwareKeyboardManager.toggleSoftwareKeyboard(activity)
        txtUserInput.requestFocus()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity wins over the parent fragment when both implement the interface,
        // and with neither, attachment fails with an exception instead of leaving callback unset.
        val callback: PdfPasswordEntered? = if (context is PdfPasswordEntered) {
            context
        } else if (parentFragment is PdfPasswordEntered) {
            parentFragment as? PdfPasswordEntered
        } else {
            null
        }
        if (callback != null) {
            this.callback = callback
        } else {
            throw IllegalArgumentException("Parent has to implement PdfPasswordEntered interface.")
        }
    }

    /**
     * Gets color attribute resource from theme.
     */
    private fun getColorResourceFromAttribute(attrRes: Int): Int {
        val outValue = TypedValue()
        // Falls back to opaque black when the theme is missing or lacks the attribute; resolveRefs
        // set to true makes resolveAttribute follow references before data is read.
        if (requireContext().theme == null || !requireContext().theme.resolveAttribute(attrRes, outValue, true)) {
            return ContextCompat.getColor(requireContext(), android.R.color.black)
        }
        return outValue.data
    }

}
