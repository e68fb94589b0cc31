/*
 * Shows suggestions in a RecyclerView and reports which one the user tapped. Each view holder
 * turns a click into an adapter position. The adapter's internal listener maps that position to
 * the Suggestion in the current list and forwards it to selectionListener. selectionListener must
 * be assigned before the first click, or reading the lateinit property throws.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R

class SuggestionsAdapter(private var list: List<Suggestion> = listOf()) :
    RecyclerView.Adapter<SuggestionsAdapter.SuggestionVH>() {

    lateinit var selectionListener: SelectionListener

    private val itemSelectionListener = object : PositionSelectedListener {
        override fun onSelected(position: Int) {
            selectionListener.onSelected(list[position])
        }
    }

    /**
     * Replaces the whole list and redraws every row without diffing, so rows rebind even when
     * their items are unchanged.
     */
    fun setList(list: List<Suggestion>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cloud_listitem_suggestion,
            parent, false)
        return SuggestionVH(view, itemSelectionListener)
    }

    override fun onBindViewHolder(holder: SuggestionVH, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

    class SuggestionVH(
        val view: View,
        private val positionSelectedListener: PositionSelectedListener,
        private val tvName: TextView = view.findViewById(R.id.tv_name),
        private val tvCount: TextView = view.findViewById(R.id.tv_count),
        private val icIcon: ImageView = view.findViewById(R.id.ic_icon)
    ) : RecyclerView.ViewHolder(view) {

        private val clickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The position can be NO_POSITION after the item was removed or while adapter
                // updates are pending. Passing it on would index the list with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return
                }
                positionSelectedListener.onSelected(adapterPosition)
            }
        }

        fun bind(suggestion: Suggestion) {
            tvName.text = suggestion.displayName
            // Zero or negative counts show an empty label, so count 0 shows "" and count 12 shows
            // "12".
            tvCount.text = if (suggestion.count > 0) {
                suggestion.count.toString()
            } else {
                ""
            }
            icIcon.setImageResource(suggestion.icon)
            // One listener object serves every bind because it reads adapterPosition at click time
            // instead of capturing a position.
            view.setOnClickListener(clickListener)
        }
    }

    interface SelectionListener {
        fun onSelected(item: Suggestion)
    }

    interface PositionSelectedListener {
        fun onSelected(index: Int)
    }
}
