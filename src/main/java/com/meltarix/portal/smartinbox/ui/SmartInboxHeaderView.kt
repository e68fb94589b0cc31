/*
 * Draws the header row: a label taking all spare width, then a text and a progress bar on the
 * right. setState switches the right side between the HeaderState cases. The owner sets the
 * label's text and tap listener separately.
 */
package com.meltarix.portal.smartinbox.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Header of a smart inbox view: the category label on the left (clickable) and, on the right, a
 * link, a shipment count, a progress bar or nothing.
 */
class SmartInboxHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Declared above init so these views already exist when init adds them.
     */
    private val label = TextView(context)
    private val rightText = TextView(context)
    private val progressBar = ProgressBar(context)

    init {
        orientation = HORIZONTAL
        // Width 0 with weight 1 gives the label whatever space the right-hand views leave.
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightText)
        addView(progressBar)
        // Starts with both right-hand views hidden.
        setState(HeaderState.Empty)
    }

    fun setLabel(@StringRes text: Int) {
        label.setText(text)
    }

    fun setOnLabelClickListener(listener: View.OnClickListener) {
        label.setOnClickListener(listener)
    }

    fun setState(state: HeaderState) {
        progressBar.visibility = if (state == HeaderState.Loading) View.VISIBLE else View.GONE
        // Cleared first so that a listener from an earlier Link state doesn't stay on the text.
        rightText.setOnClickListener(null)
        when (state) {
            is HeaderState.Link -> {
                rightText.setText(state.text)
                rightText.setOnClickListener(state.onClickListener)
            }
            is HeaderState.MultiShipment -> rightText.text = context.getString(state.text, state.count)
            else -> rightText.text = ""
        }
        // Hides the text whenever a state leaves it empty, as Empty and Loading do.
        rightText.visibility = if (rightText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
