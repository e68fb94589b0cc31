/*
 * Shows each FeedbackItem as one line of text. A row tap hands the item's action string to the
 * listener, and the list is fixed when the adapter is created.
 */
package com.meltarix.portal.helpandfeedback.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.helpandfeedback.db.FeedbackItem

/**
 * The help rows; a tap hands the row's action to [OnClickFeedbackItem].
 */
class HelpAndFeedbackRecyclerViewAdapter(
    private val listener: OnClickFeedbackItem,
    private val items: List<FeedbackItem>
) : RecyclerView.Adapter<HelpAndFeedbackRecyclerViewAdapter.ViewHolder>() {

    /**
     * Receives an action: a help address to open or the feedback mail marker.
     */
    interface OnClickFeedbackItem {
        fun onClickFeedbackItem(action: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * text1 is the text view inside the simple_list_item_1 layout inflated below.
         */
        val title: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // The listener captures the item bound at this moment; rebinding the holder replaces it.
        holder.itemView.setOnClickListener { listener.onClickFeedbackItem(item.action) }
    }

    /**
     * The list is never changed here, so no change notifications are sent.
     */
    override fun getItemCount(): Int = items.size
}
