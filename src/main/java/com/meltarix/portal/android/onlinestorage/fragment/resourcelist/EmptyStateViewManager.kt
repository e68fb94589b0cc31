/*
 * Finds the empty-state container once, at construction, and keeps its title, description, image
 * and button views. Any of these views may be missing from the layout, and a missing one is then
 * skipped. Every showState variant fills the parts, makes the container visible through isVisible
 * and then starts the image's animation. The string-resource variant with a button delegates to
 * the string variant and afterwards hides the description again when it got -1.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Shows the empty state of a list (the android.R.id.empty view inside the given view, or the view itself): a title,
 * an optional description and an optional, animated image. -1 leaves a part out.
 */
class EmptyStateViewManager(view: View) {

    /**
     * When the given view has no child with android.R.id.empty, the view itself becomes the
     * container, so the lookups below search it instead.
     */
    private val container: View = view.findViewById(android.R.id.empty) ?: view
    private val title: TextView? = container.findViewById(R.id.empty_state_title)
    private val description: TextView? = container.findViewById(R.id.empty_state_description)
    private val image: ImageView? = container.findViewById(R.id.empty_state_image)
    private val button: Button? = container.findViewById(R.id.empty_state_button)

    var isVisible: Boolean
        get() = container.visibility == View.VISIBLE
        /**
         * Kotlin would name the setter of isVisible setVisible, which clashes with the setVisible
         * function below; the JvmName gives Java callers changeVisibility instead.
         */
        @JvmName("changeVisibility") set(visible) = setVisible(visible)

    fun setVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden empty state takes no room in the layout.
        container.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmOverloads
    fun showState(@StringRes title: Int, @StringRes description: Int = -1, @DrawableRes imageRes: Int = -1) {
        // A title of -1 only clears the text and leaves the view visible, unlike the description
        // and image below, which are hidden.
        if (title == -1) this.title?.text = null else this.title?.setText(title)
        this.description?.apply {
            visibility = if (description == -1) View.GONE else View.VISIBLE
            if (description != -1) setText(description)
        }
        image?.apply {
            visibility = if (imageRes == -1) View.GONE else View.VISIBLE
            if (imageRes != -1) setImageResource(imageRes)
        }
        // The button is only hidden here; a click listener set earlier by a button variant stays
        // on the view.
        button?.visibility = View.GONE
        // The container is made visible first because animateIfVisible starts nothing while it is
        // hidden.
        isVisible = true
        animateIfVisible()
    }

    /** A state with texts given as strings and a button that runs the action. */
    fun showState(title: String, description: String, @DrawableRes imageRes: Int, buttonText: String, onButtonClick: () -> Unit) {
        this.title?.text = title
        this.description?.apply {
            visibility = View.VISIBLE
            text = description
        }
        image?.apply {
            visibility = View.VISIBLE
            setImageResource(imageRes)
        }
        button?.apply {
            visibility = View.VISIBLE
            text = buttonText
            setOnClickListener { onButtonClick() }
        }
        isVisible = true
        animateIfVisible()
    }

    /** A state with a button that runs the action; a description of -1 shows none. */
    fun showState(@StringRes title: Int, @StringRes description: Int, @DrawableRes imageRes: Int, @StringRes buttonText: Int, onButtonClick: () -> Unit) {
        val context = container.context
        // A -1 description becomes an empty string so the string variant can run; that variant
        // makes the description view visible, so the next line hides it again.
        showState(context.getString(title), if (description == -1) "" else context.getString(description), imageRes, context.getString(buttonText), onButtonClick)
        if (description == -1) this.description?.visibility = View.GONE
    }

    fun animateIfVisible() {
        // Only the container's visibility is checked. Only a drawable that implements Animatable
        // is started, so a static image or a missing image view does nothing.
        if (isVisible) {
            (image?.drawable as? Animatable)?.start()
        }
    }
}
