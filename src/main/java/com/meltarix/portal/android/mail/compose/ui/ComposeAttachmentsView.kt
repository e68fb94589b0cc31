/*
 * Shows the compose screen's attachments as rows of a RecyclerView built entirely in code, with no
 * layout files. setUp attaches a vertical layout manager and the adapter; before it runs, a
 * submitted list is held by the adapter but nothing is drawn. Each submitList is diffed against
 * the previous list by DIFF. Rows count as the same item when their temporaryUuid matches, and a
 * row is rebound when equals reports a change. A tap on a row's remove button goes to the view's
 * context if it implements OnAttachmentDeleted, and is dropped otherwise.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation

/**
 * The attachment list of the compose screen: name, size (or "…" while copying) and a remove button that reports
 * to the hosting screen ([OnAttachmentDeleted]).
 */
class ComposeAttachmentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * One adapter for the life of the view; setUp hands this same instance to the RecyclerView.
     */
    private val attachmentAdapter = AttachmentAdapter()

    fun setUp() {
        layoutManager = LinearLayoutManager(context)
        adapter = attachmentAdapter
    }

    /**
     * ListAdapter computes the diff off the main thread, so the rows change a moment after this
     * call, not during it.
     */
    fun submitList(attachments: List<ComposeAttachmentRepresentation>) = attachmentAdapter.submitList(attachments)

    private inner class AttachmentAdapter :
        ListAdapter<ComposeAttachmentRepresentation, AttachmentViewHolder>(DIFF) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AttachmentViewHolder(parent.context)

        override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            val attachment = getItem(position)
            holder.name.text = attachment.name
            // While the copy is IN_PROGRESS the size is shown as "…". A null size is formatted as
            // 0 bytes, in short units for the device's locale.
            holder.size.text = if (attachment.attachmentStatus == AttachmentStatus.IN_PROGRESS) "…"
            else Formatter.formatShortFileSize(context, attachment.size ?: 0L)
            // The listener is set again on every bind, so a recycled row always reports the
            // temporaryUuid of the item it shows now. Here context is the list view's context,
            // which is expected to be the hosting screen.
            holder.remove.setOnClickListener {
                (context as? OnAttachmentDeleted)?.onAttachmentDeleted(attachment.temporaryUuid)
            }
        }
    }

    /**
     * Each row is a horizontal LinearLayout, its default orientation, holding name, size and
     * remove button in that order.
     */
    private class AttachmentViewHolder(context: Context) : ViewHolder(LinearLayout(context)) {
        val name = TextView(context)
        val size = TextView(context)
        val remove = ImageButton(context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }

        init {
            (itemView as LinearLayout).apply {
                // Rows span the full width of the list and are as tall as their content.
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                // Width 0 with weight 1 gives the name all leftover space, so the size and the
                // remove button stay at the right edge.
                addView(name, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                addView(size)
                addView(remove)
            }
        }
    }

    private companion object {
        /**
         * Shared by every instance; it compares items only and holds no state.
         */
        val DIFF = object : DiffUtil.ItemCallback<ComposeAttachmentRepresentation>() {
            // Identity is the temporaryUuid, so an attachment whose status or size changes keeps
            // its row instead of being removed and inserted again.
            override fun areItemsTheSame(old: ComposeAttachmentRepresentation, new: ComposeAttachmentRepresentation) =
                old.temporaryUuid == new.temporaryUuid

            // Any difference reported by equals, such as status moving from IN_PROGRESS, rebinds
            // the row.
            override fun areContentsTheSame(old: ComposeAttachmentRepresentation, new: ComposeAttachmentRepresentation) =
                old == new
        }
    }
}
