/*
 * Gives every cell half the spacing on each side, so two neighbouring cells are a full spacing
 * apart and the outer edge gets half.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves an even gap of the given size around the cells of the app grid.
 */
class PickerItemDecoration(context: Context, @DimenRes spacingRes: Int) : RecyclerView.ItemDecoration() {

    /**
     * Uses integer division: 16 px gives 8 per side, while 15 px gives 7, leaving a 14 px gap.
     */
    private val halfSpacing = context.resources.getDimensionPixelSize(spacingRes) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
    }
}
