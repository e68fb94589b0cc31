/*
 * Differs from a plain GridLayoutManager only in reporting no support for predictive item
 * animations; context and span count pass straight through.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid of the photo timeline. Whole pages of rows are swapped at once when pages load, so no
 * predictive (appear/disappear) animations are run for them.
 */
class TimelineGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
