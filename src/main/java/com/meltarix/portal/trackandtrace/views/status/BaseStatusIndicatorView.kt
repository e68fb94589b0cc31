/*
 * Draws equal bars across the view's width, filling those up to the tracking state's stage in a
 * colour chosen from its status and the rest in a fixed empty colour. setDeliveryStatus stores the
 * state, sets the accessibility description and requests a redraw, and onDraw reads the state
 * again on every pass.
 */
package com.meltarix.portal.trackandtrace.views.status

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState

/**
 * The four-step delivery progress (ordered, shipped, out for delivery, delivered): steps up to the
 * state's stage are filled in the colour of its status (problem red, info/unknown grey, else green).
 */
open class BaseStatusIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var deliveryStatus: TrackingState = TrackingState.UNKNOWN
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setDeliveryStatus(state: TrackingState) {
        deliveryStatus = state
        contentDescription = state.value
        invalidate()
    }

    protected open val stepCount: Int = STEPS

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stepWidth = width.toFloat() / stepCount
        // Each bar gives up a tenth of its slot, half on each side: a width of 400 with 4 steps
        // gives slots of 100, so bar 1 spans 5 to 95 and bar 2 spans 105 to 195.
        val gap = stepWidth * 0.1f
        for (step in 1..stepCount) {
            // Stage 2 fills bars 1 and 2 and leaves 3 and 4 empty; stage 0 leaves every bar empty.
            paint.color = if (step <= deliveryStatus.getStage()) statusColor(deliveryStatus.getStatus()) else EMPTY_COLOR
            canvas.drawRect((step - 1) * stepWidth + gap / 2, 0f, step * stepWidth - gap / 2, height.toFloat(), paint)
        }
    }

    companion object {
        const val STEPS = 4
        private val EMPTY_COLOR = Color.parseColor("#E0E0E0")

        @JvmStatic
        fun statusColor(status: Int): Int = when (status) {
            2 -> Color.parseColor("#D32F2F")
            3, 4 -> Color.parseColor("#9E9E9E")
            else -> Color.parseColor("#388E3C")
        }
    }
}
