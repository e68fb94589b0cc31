/*
 * Provides a ConstraintLayout that inflates a text label and a progress bar and shows one or the
 * other. Styled attributes set the label text, text color, text size and progress tint once,
 * during construction. Callers change the label with setText. They switch between the two states
 * by calling showLoading and hideLoading, which also disable and re-enable the whole view.
 */
package com.meltarix.portal.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import de.web.mobile.android.mail.R

import kotlin.jvm.JvmOverloads

/**
 * Button-like view that shows a text label, which can be swapped for an indeterminate progress indicator.
 */
class IndeterminateProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookup matters because these properties are set up before init runs; an eager
     * findViewById would search before the layout is inflated and find nothing.
     */
    private val textView: AppCompatTextView by lazy { findViewById(R.id.indeterminate_progress_button_text) }
    private val progressView: ProgressBar by lazy { findViewById(R.id.indeterminate_progress_button_progress) }

    init {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context)?.inflate(R.layout.indeterminate_progress_button, this)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                com.meltarix.portal.mail.R.styleable.IndeterminateProgressButton, defStyleAttr, 0
            )

            // Attribute indices within the IndeterminateProgressButton styleable
            val textResourceId = typedArray.getResourceId(1, -1)
            val textColor = typedArray.getColorStateList(2)
            val textSize = typedArray.getDimension(3, -1f)
            val progressColor = typedArray.getColorStateList(0)

            // Every attribute is read into a local first, because the TypedArray cannot be used
            // after recycle.
            typedArray.recycle()

            // Defaults of -1 and -1f mean an attribute left out of the XML fails these checks, so
            // the layout's own values stay in place.
            if (textResourceId > 0)
                textView.text = context.getString(textResourceId)

            if (textColor != null)
                textView.setTextColor(textColor)

            if (textSize > 0)
                // getDimension has already converted the value to pixels, so for example 16sp at a
                // font scale of 2 arrives as 32f and must be applied as pixels, not sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            if (progressColor != null)
                progressView.indeterminateTintList = progressColor
        }
    }

    fun setText(@StringRes stringResId: Int) {
        val text = context.getString(stringResId)
        setText(text)
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun showLoading() {
        // Disabling blocks clicks while loading, and INVISIBLE keeps the label's space so the
        // button does not change size.
        this.isEnabled = false
        textView.visibility = View.INVISIBLE

        // Turning indeterminate off and resetting progress to 0 before turning it back on puts the
        // bar in the same state every time loading starts.
        progressView.isIndeterminate = false
        progressView.progress = 0

        progressView.isIndeterminate = true
        progressView.visibility = View.VISIBLE
    }

    /**
     * Reverses showLoading, re-enabling the view only after the label is visible again.
     */
    fun hideLoading() {
        progressView.visibility = View.INVISIBLE
        textView.visibility = View.VISIBLE
        this.isEnabled = true
    }
}
