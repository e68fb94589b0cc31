/*
 * Renders a shipment's tracking steps as stacked text rows in list order. Each call to
 * setHistorySteps replaces all earlier rows.
 */
package com.meltarix.portal.trackandtrace.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.meltarix.portal.trackandtrace.TrackingStepRepresentation

/** The tracking history of a shipment: one line per step (date and carrier message), newest first. */
class HistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setHistorySteps(steps: List<TrackingStepRepresentation>) {
        removeAllViews()
        steps.forEach { step ->
            addView(TextView(context).apply {
                // A null date is left out; without a carrier message the tracking state value is
                // used. For example, date "d" and message "m" give "d  m".
                text = listOfNotNull(step.date, step.carrierMessage ?: step.trackingState.value).joinToString("  ")
            })
        }
    }
}
