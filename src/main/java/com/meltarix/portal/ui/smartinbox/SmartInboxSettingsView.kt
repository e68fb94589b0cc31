/*
 * A vertical LinearLayout built in code holds a switch, an optional subtitle, an HTML message and
 * a progress bar. Clicks on the switch and on the message go to one listener with this view as the
 * source, so a screen can tell several rows apart. applyState drives the busy and enabled look.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.parseAsHtml

/**
 * One permission row of the smart inbox settings: a switch with a subtitle, the permission text
 * (tapping it opens the privacy notice) and a progress bar while a request runs.
 */
class SmartInboxSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnSettingsViewClicked {
        fun onLinkClicked(view: View)
        fun onCheckClicked(view: View, isChecked: Boolean)
    }

    private val switch = SwitchCompat(context)
    private val subtitle = TextView(context)
    private val message = TextView(context)
    private val progressBar = ProgressBar(context)
    /**
     * Stays null until setOnSettingsViewClicked is called; clicks before then are dropped.
     */
    private var listener: OnSettingsViewClicked? = null

    init {
        orientation = VERTICAL
        addView(switch)
        addView(subtitle)
        addView(message)
        addView(progressBar)
        subtitle.visibility = View.GONE
        progressBar.visibility = View.GONE
        // Lets links inside the HTML message react to taps.
        message.movementMethod = LinkMovementMethod.getInstance()
        // Reports the switch state after the click has already toggled it.
        switch.setOnClickListener { listener?.onCheckClicked(this, switch.isChecked) }
        message.setOnClickListener { listener?.onLinkClicked(this) }
    }

    fun setOnSettingsViewClicked(listener: OnSettingsViewClicked) {
        this.listener = listener
    }

    fun setMessage(@StringRes messageRes: Int, brand: String) {
        // The brand fills the string resource's format argument, and the result is parsed as HTML
        // so that links in it work.
        message.text = context.getString(messageRes, brand).parseAsHtml()
    }

    fun setSubtitle(@StringRes subtitleRes: Int, brand: String) {
        subtitle.text = context.getString(subtitleRes, brand)
        subtitle.visibility = View.VISIBLE
    }

    /**
     * Only Enabled enables the switch and sets its check, so any other state keeps the last
     * checked value. Only Loading shows the progress bar.
     */
    fun applyState(state: State) {
        progressBar.visibility = if (state == State.Loading) View.VISIBLE else View.GONE
        switch.isEnabled = state is State.Enabled
        if (state is State.Enabled) {
            switch.isChecked = state.checked
        }
    }

    fun isChecked(): Boolean = switch.isChecked
}
