/*
 * Builds the compose options sheet in code each time its view is created, reading the current
 * state from the hosting activity. The activity must implement
 * OverflowMenuBottomSheetDialogListener, or the cast fails. Read receipt and priority changes are
 * reported at once and leave the sheet open. Delete and save-as-draft run their action and then
 * dismiss the sheet.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority

/**
 * The options of the compose screen: read receipt, priority, delete, and save as draft (when the screen allows it).
 */
class OverflowMenuBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A hard cast: a host activity that does not implement the listener throws
        // ClassCastException here.
        val listener = requireActivity() as OverflowMenuBottomSheetDialogListener
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(CheckBox(context).apply {
                setText(R.string.compose_menu_read_receipt)
                // The initial state is set before the listener is attached, so showing the current
                // value is not reported back as a change.
                isChecked = listener.isActiveReadReceipt()
                setOnCheckedChangeListener { _, checked -> listener.onSetReadReceipt(checked) }
            })
            addView(RadioGroup(context).apply {
                // mapOf keeps insertion order, so the buttons appear as high, normal, low.
                val labels = mapOf(
                    ComposeMailPriority.HIGH to R.string.compose_menu_priority_high,
                    ComposeMailPriority.NORMAL to R.string.compose_menu_priority_normal,
                    ComposeMailPriority.LOW to R.string.compose_menu_priority_low
                )
                for ((priority, label) in labels) {
                    val button = RadioButton(context).apply { setText(label) }
                    addView(button)
                    // Checked only after addView, so the RadioGroup tracks the button and keeps
                    // exactly one priority selected.
                    button.isChecked = priority == listener.getMailPriority()
                    // A click listener rather than a checked-change listener, so the programmatic
                    // check above never calls onSetMailPriority; only user taps do.
                    button.setOnClickListener { listener.onSetMailPriority(priority) }
                }
            })
            addView(action(R.string.compose_menu_delete) { listener.onClickDelete() })
            // Asked once, when the view is built; the entry does not appear or vanish while the
            // sheet is open.
            if (listener.isSaveAsDraftVisible()) {
                addView(action(R.string.compose_menu_save_draft) { listener.onClickSaveDraft() })
            }
        }
    }

    /**
     * A plain tappable text row shared by the delete and save entries.
     */
    private fun action(text: Int, block: () -> Unit) = TextView(requireContext()).apply {
        setText(text)
        // The padding values are raw pixels, not dp.
        setPadding(48, 36, 48, 36)
        // The action runs before dismiss, so it still executes while the fragment is attached.
        setOnClickListener {
            block()
            dismiss()
        }
    }
}
