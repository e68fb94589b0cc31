package com.meltarix.portal.android.onlinestorage.search.search

import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Reaches the inner query TextView by its id, because SearchView offers no direct text color
 * setter; the color resource is resolved against the view's own context.
 */
fun SearchView.setTextColor(@ColorRes resourceId: Int) {
    findViewById<TextView>(R.id.search_src_text).setTextColor(ContextCompat.getColor(context, resourceId))
}

fun SearchView.setHintTextColor(@ColorRes resourceId: Int) {
    findViewById<TextView>(R.id.search_src_text).setHintTextColor(ContextCompat.getColor(context, resourceId))
}
