/*
 * Renders a square badge: a quarter disc in the background colour, anchored at the top-left
 * corner, with the inherited text drawn over it and turned 45 degrees counterclockwise.
 * createBigTeaserImage sizes the bitmap, getCircularTextBadgeBitmap paints the sector and then the
 * text, and the result is wrapped in a BitmapDrawable.
 */
package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import androidx.core.content.ContextCompat

/** 
 * Convenience class for creating circular badge drawables with text 
 */
class CircleTextBadgeCreator constructor(
    private val context: Context,
    @StringRes textRes: Int,
    @DrawableRes defaultBgImageRes: Int,
    @ColorRes private val circleBgColor: Int,
    @ColorRes private val circleTextColor: Int,
    @DrawableRes defaultIconRes: Int
) : TextBadgeCreator(context, textRes) {

    fun createBigTeaserImage(resources: Resources, imageSize: Int): BitmapDrawable {
        val bitmap = getCircularTextBadgeBitmap(imageSize, 1f, 0f)
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * radiusPercent is a fraction of the bitmap width, so 1f with size 200 gives a 200-pixel
     * radius that reaches the right and bottom edges; xFraction 0 centres the text.
     */
    private fun getCircularTextBadgeBitmap(
            size: Int, radiusPercent: Float, xFraction: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)

        paintCircleSectorInCanvas(canvas, getColor(circleBgColor), radiusPercent * bitmap.width)
        drawRotatedTextInCanvas(canvas, -45f, getColor(circleTextColor), xFraction)

        return bitmap
    }

    @ColorInt
    private fun getColor(@ColorRes color: Int): Int {
        return ContextCompat.getColor(context, color)
    }

    private fun paintCircleSectorInCanvas(canvas: Canvas, @ColorInt color: Int, circleRadius: Float) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            val bounds = RectF().apply {
                set(-circleRadius, -circleRadius, circleRadius, circleRadius)
            }
            // Android measures arc angles clockwise from the positive x-axis, so sweeping 0 to 90
            // around the origin with useCenter true fills the wedge that lies inside the bitmap.
            canvas.drawArc(bounds, 0f, 90f, true, this)
        }
    }

}
