/*
 * Draws a right triangle covering the half of a square bitmap above its top-left to bottom-right
 * diagonal, then writes the inherited text over it rotated 45 degrees clockwise.
 */
package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/** 
 * Convenience class for creating triangle badge drawables with text 
 */
class TriangleTextBadgeCreator constructor(
    context: Context,
    @StringRes textRes: Int
) : TextBadgeCreator(context, textRes) {

    fun createTriangleTextBadgeBitmap(
            canvasSize: Int, @ColorInt backgroundColor: Int, @ColorInt textColor: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)

        paintTriangleBadgeInCanvas(canvas, backgroundColor)
        // Offset 0.25 on width 100 puts the anchor at (62.5, 37.5), above the diagonal and so
        // inside the triangle.
        drawRotatedTextInCanvas(canvas, 45f, textColor, 0.25f)

        return bitmap
    }

    private fun paintTriangleBadgeInCanvas(canvas: Canvas, @ColorInt color: Int) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            // From (0,0) the path runs to (w,h), up to (w,0) and closes back to the origin.
            val trianglePath = Path().apply {
                rLineTo(canvas.width.toFloat(), canvas.height.toFloat())
                rLineTo(0f, -canvas.height.toFloat())
                close()
            }
            canvas.drawPath(trianglePath, this)
        }
    }

}
