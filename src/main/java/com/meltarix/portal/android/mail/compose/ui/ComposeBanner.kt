/*
 * Builds a vertical banner in code: an icon, a title, a description, and a row holding a negative
 * button and then a positive one. The title, description and positive text start from the
 * ComposeBanner XML attributes, and the setters replace them at runtime. The negative button
 * always shows the platform's cancel text. The host supplies both click handlers and can hide the
 * positive button.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.web.mobile.android.mail.R

/**
 * A banner of the compose screen (quota exceeded, EmiG): icon, title, description and a positive and a negative
 * button.
 */
class ComposeBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val title = TextView(context)
    private val description = TextView(context)
    private val positiveButton = Button(context)
    /**
     * Only the listener of this button is configurable; its text stays fixed.
     */
    private val negativeButton = Button(context).apply { setText(android.R.string.cancel) }

    init {
        orientation = VERTICAL
        addView(icon)
        addView(title)
        addView(description)
        // The nested row is horizontal by default, so cancel sits left of the positive button.
        addView(LinearLayout(context).apply {
            addView(negativeButton)
            addView(positiveButton)
        })
        // Without XML attributes, for example when the banner is created in code, getText returns
        // null and the texts stay empty until the setters run.
        context.obtainStyledAttributes(attrs, R.styleable.ComposeBanner).apply {
            title.text = getText(R.styleable.ComposeBanner_bannerTitle)
            description.text = getText(R.styleable.ComposeBanner_bannerDescription)
            positiveButton.text = getText(R.styleable.ComposeBanner_bannerPositiveButton)
            // The TypedArray must be recycled once all values are read; none of them may be read
            // after this.
            recycle()
        }
    }

    fun setIcon(@DrawableRes iconRes: Int) = icon.setImageResource(iconRes)

    fun setTitle(@StringRes text: Int) = title.setText(text)

    fun setDescription(@StringRes text: Int) = description.setText(text)

    fun setPositiveButton(@StringRes text: Int) = positiveButton.setText(text)

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; with GONE the cancel button stands alone in its row.
     */
    fun setPositiveButtonVisibility(visibility: Int) {
        positiveButton.visibility = visibility
    }

    fun setPositiveButtonOnClickListener(listener: View.OnClickListener) = positiveButton.setOnClickListener(listener)

    fun setNegativeButtonOnClickListener(listener: View.OnClickListener) = negativeButton.setOnClickListener(listener)
}
