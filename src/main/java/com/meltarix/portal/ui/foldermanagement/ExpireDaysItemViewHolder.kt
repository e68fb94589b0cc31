/*
 * Holds one expire-days spinner row and shows an ExpireTimeObject's day count as readable text.
 * bind fills the label through prettyPrintDays, which reads its strings from the row's own
 * context; hideIcon hides the row's icon.
 */
package com.meltarix.portal.ui.foldermanagement

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import de.web.mobile.android.mail.R

class ExpireDaysItemViewHolder(val rootView: View) {

    private val textView: TextView
    private val icon: ImageView

    /**
     * Both views are looked up once here, so bind and hideIcon reuse them without searching the
     * layout again.
     */
    init {
        textView = rootView.findViewById(R.id.expire_days_spinner_text)
        icon = rootView.findViewById(R.id.expire_days_spinner_icon)
    }

    fun bind(expireDaysSpinnerItem: ExpireTimeObject) {
        textView.text = prettyPrintDays(expireDaysSpinnerItem.days)
    }

    fun hideIcon() {
        icon.visibility = View.GONE
    }

    /**
     * For example, 0 gives the "never" text, 1 the single-day text, 184 passes "6" to the month
     * string, and an unlisted count such as 45 falls back to the days string with "45".
     */
    private fun prettyPrintDays(days: Int): String {
        val context: Context = rootView.context

        // 92, 184 and 365 days are shown as 3, 6 and 12 months
        return when (days) {
            0 -> context.getString(R.string.folder_management_expires_days_item_never)
            1 -> context.getString(R.string.folder_management_expires_days_item_day)
            3, 7, 14, 21, 30 -> context.getString(R.string.folder_management_expires_days_item_days, days.toString())
            92 -> context.getString(R.string.folder_management_expires_days_item_month, 3.toString())
            184 -> context.getString(R.string.folder_management_expires_days_item_month, 6.toString())
            365 -> context.getString(R.string.folder_management_expires_days_item_month, 12.toString())
            else -> context.getString(R.string.folder_management_expires_days_item_days, days.toString())
        }
    }
}
