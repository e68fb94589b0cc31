/*
 * A scrolling empty-state panel that inflates empty_view_layout into itself in each constructor.
 * It then fills its image and two text views from an EmptyViewData. The child views come from
 * lazyBindView delegates keyed by their ids. The image starts an animatable drawable both when new
 * data is set and when the image is tapped, unless the drawable is already running.
 */
package com.meltarix.portal.ui

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.meltarix.portal.android.mail.mailutils.lazyBindView
import com.meltarix.portal.ui.maillist.data.EmptyViewData
import de.web.mobile.android.mail.R

class EmptyView : ScrollView {
    private val icon by lazyBindView<ImageView>(R.id.empty_folder_image) {
        setOnClickListener {
            val animatable = drawable as? Animatable
            if (animatable != null && !animatable.isRunning) {
                animatable.start()
            }
        }
    }
    private val title by lazyBindView<TextView>(R.id.empty_folder_title)
    private val description by lazyBindView<TextView>(R.id.empty_folder_description)

    constructor(context: Context) : super(context) {
        val inflater: LayoutInflater = LayoutInflater.from(getContext())
        inflater.inflate(R.layout.empty_view_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater: LayoutInflater = LayoutInflater.from(getContext())
        inflater.inflate(R.layout.empty_view_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val inflater: LayoutInflater = LayoutInflater.from(getContext())
        inflater.inflate(R.layout.empty_view_layout, this, true)
    }

    fun setEmptyViewData(emptyViewData: EmptyViewData) {
        icon.setImageResource(emptyViewData.emptyStateImageResId)
        // -1 is treated as no title, which leaves whatever text the title view already holds.
        if (emptyViewData.emptyStateTitleTextId != -1) {
            title.setText(emptyViewData.emptyStateTitleTextId!!)
        }
        description.setText(emptyViewData.emptyStateContentTextId)

        // Runs after setImageResource, so it starts the newly set drawable. A drawable that is not
        // Animatable fails the cast, and nothing happens.
        icon.run {
            val animatable = drawable as? Animatable
            if (animatable != null && !animatable.isRunning) {
                animatable.start()
            }
        }
    }
}
