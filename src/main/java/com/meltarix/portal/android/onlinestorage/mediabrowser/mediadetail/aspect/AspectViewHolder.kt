/*
 * Base for the detail-screen rows. Each instance inflates the same row layout (title, subtitle,
 * tinted icon, optional button), adds it to the given parent and keeps it hidden until a
 * subclass's update decides to show it. Subclasses map their data to one setData call plus a
 * setVisible call. The optional click listener is attached only to the button.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Base class for the aspect view holders.
 */
abstract class AspectViewHolder<in T>(inflater: LayoutInflater, parent: ViewGroup, private val clickListener: View.OnClickListener? = null) {

    /**
     * Declared before init on purpose: property initializers run in source order, and inflateView
     * reads resources to tint the icon, so resources must already be set by then.
     */
    val resources: Resources = parent.resources
    val view: View

    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var icIcon: ImageView
    private lateinit var tvButton: TextView


    init {
        view = inflateView(inflater, parent)
        // The row is inflated without attaching and then added here, so each new holder appends
        // one more row to parent in construction order.
        parent.addView(view)
        setVisible(false)
    }

    private fun inflateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val root = inflater.inflate(R.layout.cloud_media_detail_aspect, parent, false)!!
        tvTitle = root.findViewById<View>(R.id.title) as TextView
        tvSubtitle = root.findViewById<View>(R.id.subtitle) as TextView
        icIcon = root.findViewById<View>(R.id.icon) as ImageView
        icIcon.setColorFilter(resources.getColor(R.color.cloud_media_details_icon_color))
        tvButton = root.findViewById<View>(R.id.button) as TextView
        if (clickListener != null) {
            tvButton.setOnClickListener(clickListener)
        }
        return root
    }

    abstract fun update(data: T)

    protected fun setData(title: String, subtitle: String? = null, icon: Int, buttonText: String? = null) {
        tvTitle.text = title
        tvSubtitle.text = subtitle
        icIcon.setImageResource(icon)
        // A null buttonText hides the button as GONE so it takes no space, while a null subtitle
        // only clears the text.
        if (buttonText != null) {
            tvButton.text = buttonText
            tvButton.visibility = View.VISIBLE
        } else {
            tvButton.visibility = View.GONE
        }
    }

    protected fun setVisible(isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
