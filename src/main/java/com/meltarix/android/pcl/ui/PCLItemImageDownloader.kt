/*
 * Chooses between hiding the view, an app drawable and a Glide load from the URL string alone.
 * Glide.with(imageView) ties the load to the view's lifecycle.
 */
package com.meltarix.android.pcl.ui

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Puts a message image into an ImageView: "local-res://name" is a drawable of the app, any other URL is
 * loaded with Glide, and no URL hides the view.
 */
class PCLItemImageDownloader {

    fun downloadImageUrl(imageView: ImageView, imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            // Clearing the drawable first keeps a reused view from holding a previous message's
            // image while hidden.
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
            return
        }
        imageView.visibility = View.VISIBLE
        if (imageUrl.startsWith(LOCAL_RESOURCE_PREFIX)) {
            val context = imageView.context
            val drawableId = context.resources.getIdentifier(
                imageUrl.removePrefix(LOCAL_RESOURCE_PREFIX), "drawable", context.packageName
            )
            imageView.setImageResource(drawableId)
        } else {
            Glide.with(imageView).load(imageUrl).into(imageView)
        }
    }

    private companion object {
        const val LOCAL_RESOURCE_PREFIX = "local-res://"
    }
}
