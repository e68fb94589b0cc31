/*
 * Resolves the two shared drawables once, when the loader is built. Every cell that binds them
 * gets the same Drawable object.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Loads the drawables every timeline cell shows once per list, so binding a cell does not inflate
 * them again: the grey placeholder of unloaded or thumbnail-less cells and the video mark.
 */
class ViewHolderDrawableLoader(context: Context) {

    /**
     * The !! throws at construction if a drawable cannot be resolved. Changing this shared
     * object's tint or alpha would change every cell.
     */
    val placeholder: Drawable = AppCompatResources.getDrawable(context, R.drawable.cloud_shape_timeline_gray_background)!!

    val videoIndicator: Drawable = AppCompatResources.getDrawable(context, R.drawable.cloud_ic_play)!!
}
