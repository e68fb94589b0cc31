/*
 * Shows one header as a name and value pair; both TextViews are looked up once, when the holder is
 * built, and bind only sets their text.
 */
package com.meltarix.portal.ui.maildetails.mailheader

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.web.mobile.android.mail.R

class RfcHeaderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val headerKey = itemView.findViewById<TextView>(R.id.mail_textView_header_item_key)
    private val headerValue = itemView.findViewById<TextView>(R.id.mail_textView_header_item_value)

    fun bind(header: RfcHeader) {
        headerKey.text = header.key
        headerValue.text = header.value
    }
}
