/*
 * Shows the answers as checkable rows and keeps one selected position; a tap moves the check mark
 * and then tells the listener the tapped position, while setAnswers and setSelectedPosition let
 * the owner restore the list and the choice.
 */
package com.meltarix.portal.ui.iapPurchase

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The survey answers as a single-choice list.
 */
class SurveyAnswerAdapter : RecyclerView.Adapter<SurveyAnswerAdapter.ViewHolder>() {

    class ViewHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    private var answers: List<SurveyAnswer> = emptyList()
    /**
     * -1 means no row is checked.
     */
    private var selectedPosition = -1
    private var listener: SurveyQuestionAdapterClickListener? = null

    fun setOnItemClickListener(listener: SurveyQuestionAdapterClickListener) {
        this.listener = listener
    }

    fun setAnswers(answers: List<SurveyAnswer>) {
        this.answers = answers
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Redraws every row, because both the old and the new row change their check state.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.setText(answers[position].text)
        holder.textView.isChecked = position == selectedPosition
        holder.textView.setOnClickListener {
            // adapterPosition is read at click time, since the position bound earlier may be stale
            // after changes; the check moves before the listener hears of it.
            setSelectedPosition(holder.adapterPosition)
            listener?.itemClicked(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = answers.size
}
