/*
 * Paints the year labels right-aligned against the right padding, at heights taken from the
 * LegendState passed to submitState. Each new state replaces the old one and triggers a redraw.
 * Positions are fractions of the list, scaled to the padded height minus one line of text.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * Draws the years of the timeline beside the fast-scroll track, each at the height the handle has
 * when the list shows that year's first row. It stays transparent until the screen fades it in
 * while the handle is held.
 */
class LegendOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.RIGHT
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    private var state: LegendState? = null

    init {
        alpha = 0f
    }

    fun submitState(legendState: LegendState?) {
        state = legendState
        // invalidate schedules onDraw, so a new state, or null (which draws nothing), shows on the
        // next frame.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val entries = state?.entries ?: return
        val textHeight = paint.descent() - paint.ascent()
        // One text height is subtracted so that a label at position 1 still ends at the bottom
        // padding: its top sits at height - paddingBottom - textHeight.
        val track = height - paddingTop - paddingBottom - textHeight
        val x = (width - paddingRight).toFloat()
        // Negative infinity makes the first entry always pass the overlap test.
        var lastBaseline = Float.NEGATIVE_INFINITY
        for (entry in entries) {
            val baseline = paddingTop - paint.ascent() + entry.position * track
            // A label that would overlap the one above is left out.
            if (baseline - lastBaseline >= textHeight) {
                canvas.drawText(entry.label, x, baseline, paint)
                lastBaseline = baseline
            }
        }
    }
}
