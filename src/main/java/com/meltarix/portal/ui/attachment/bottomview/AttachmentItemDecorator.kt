/*
 * Draws a thin divider under each attachment row except the last one on screen, using a color and
 * two dimensions read once from resources.
 */
package com.meltarix.portal.ui.attachment.bottomview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** A divider line between attachment rows, indented from the left. */
class AttachmentItemDecorator(
        context: Context,
        @ColorRes colorRes: Int,
        @DimenRes paddingLeftRes: Int,
        @DimenRes heightRes: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, colorRes) }
    private val paddingLeft = context.resources.getDimensionPixelSize(paddingLeftRes)
    private val height = context.resources.getDimensionPixelSize(heightRes)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // childCount - 1 leaves out the last attached child: with three rows on screen, lines go
        // under rows 0 and 1, and with zero or one row nothing is drawn. Each line runs from the
        // parent's left padding plus the indent to the parent's right padding.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            canvas.drawRect((parent.paddingLeft + paddingLeft).toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }
}
