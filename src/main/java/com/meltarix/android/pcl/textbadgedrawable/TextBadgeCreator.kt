/*
 * Loads one string resource at construction and draws it rotated onto a subclass's canvas. The
 * drawing method picks an anchor from the offset, starts bold sans-serif text at a quarter of the
 * canvas width, shrinks it until it fits, then rotates about the anchor and draws the text centred
 * on it.
 */
package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import kotlin.math.abs
import kotlin.math.max

abstract class TextBadgeCreator(context: Context, @StringRes private val textRes: Int) {

    private val text: String = context.getString(textRes)

    /**
     * @param relativeOffsetFromCenter -1 for extreme left, 0 for middle, 1 for extreme right
     */
    open fun drawRotatedTextInCanvas(
            canvas: Canvas, rotationAngle: Float,
            @ColorInt textColor: Int, relativeOffsetFromCenter: Float) {

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            textSize = canvas.width * 0.25f
            color = textColor
        }

        // With width 100, offset 0 gives anchor (50, 50) for either sign of angle; offset 0.25
        // with a positive angle gives (62.5, 37.5), toward the top-right.
        val horizontalPosition = (1 + relativeOffsetFromCenter) * canvas.width / 2
        val verticalPosition = if (rotationAngle > 0) {
            (1 - relativeOffsetFromCenter) * canvas.width / 2
        } else {
            (1 + relativeOffsetFromCenter) * canvas.width / 2
        }
        var textWidth = paint.getTextWidthFor(text)

        // shrink text size if required
        val textToBackgroundWidthRatio = 0.95 - abs(relativeOffsetFromCenter)
        val maxTextWidth = (max(0.1, textToBackgroundWidthRatio) * canvas.width).toInt()
        while (textWidth > maxTextWidth) {
            paint.textSize -= 2
            textWidth = paint.getTextWidthFor(text)
        }

        // save and restore keep the rotation from affecting later drawing on the same canvas.
        canvas.save()
        canvas.rotate(rotationAngle, horizontalPosition, verticalPosition)
        // x moves left by half the measured width to centre the text on the anchor; y is the
        // baseline.
        canvas.drawText(
                text, horizontalPosition - textWidth / 2, verticalPosition, paint
        )
        canvas.restore()
    }

    /**
     * Returns the width of the tight glyph bounds, which can differ from the advance width that
     * measureText reports.
     */
    private fun Paint.getTextWidthFor(text: String): Int {
        val textBounds = Rect()
        getTextBounds(
                text, 0, text.length, textBounds
        )
        return textBounds.right - textBounds.left
    }

}
