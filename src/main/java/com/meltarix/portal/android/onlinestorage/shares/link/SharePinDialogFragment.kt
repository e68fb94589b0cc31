/*
 * Builds a masked text field inside an AlertDialog. OK passes the typed text to the callback, and
 * Cancel or a dismissal reports a cancel. The mode is kept in the arguments, so a dialog rebuilt
 * after a configuration change shows the same error.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Asks for the pin of an external share; in WRONG_PIN mode it says the last pin was wrong. The entered pin and a
 * cancel go to the parent fragment, which implements [Callback].
 */
class SharePinDialogFragment : DialogFragment() {

    interface Callback {
        fun onPinEntered(pin: String)
        fun onCanceled()
    }

    enum class Mode(val value: Int) {
        PIN(0),
        WRONG_PIN(1)
    }

    private var pinInput: EditText? = null

    /**
     * Looked up on every use, parent fragment first, then activity; if neither implements
     * Callback, the buttons do nothing.
     */
    private val callback: Callback?
        get() = (parentFragment as? Callback) ?: (activity as? Callback)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            // The typed text is masked and may contain letters, not only digits.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        pinInput = input
        if (requireArguments().getInt(KEY_MODE) == Mode.WRONG_PIN.value) {
            input.error = getString(R.string.cloud_pin_wrong)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cloud_pin_title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback?.onPinEntered(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.onCanceled() }
            .create()
    }

    /**
     * A back press or a tap outside the dialog ends here rather than at the negative button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCanceled()
    }

    /** Shows, in the open dialog, that the pin entered was wrong. */
    fun setWrongPinUI() {
        // Written into the arguments so that a recreated dialog also starts in WRONG_PIN mode.
        requireArguments().putInt(KEY_MODE, Mode.WRONG_PIN.value)
        pinInput?.apply {
            // Clears the last entry so the next try starts empty.
            text.clear()
            error = getString(R.string.cloud_pin_wrong)
        }
    }

    companion object {
        private const val KEY_MODE = "KEY_MODE"

        @JvmStatic
        fun newInstance(mode: Int) = SharePinDialogFragment().apply {
            arguments = Bundle().apply { putInt(KEY_MODE, mode) }
        }
    }
}
