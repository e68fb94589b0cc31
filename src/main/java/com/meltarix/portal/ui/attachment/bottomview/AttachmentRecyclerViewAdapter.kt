/*
 * Binds attachment rows to views for a RecyclerView and forwards clicks to an
 * AttachmentItemClickListener. The adapter keeps its own list of rows: submitList replaces them
 * all, and updateItem changes one row's save icon state in place and rebinds only that row. The
 * save buttons depend on the encrypted flag and, for the cloud button, also on canSaveToCloud;
 * both flags are fixed at construction.
 */
package com.meltarix.portal.ui.attachment.bottomview

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.commands.mail.CommandFactory
import de.web.mobile.android.mail.R

/**
 * The attachments below an opened mail: name, size, "save on device" (with its progress) and, where offered,
 * "save to cloud". Encrypted mails offer no saving.
 */
class AttachmentRecyclerViewAdapter(
        private val commandFactory: CommandFactory,
        private val listener: AttachmentItemClickListener,
        private val canSaveToCloud: Boolean,
        private val isEncrypted: Boolean
) : RecyclerView.Adapter<AttachmentRecyclerViewAdapter.ViewHolder>() {

    private val items = mutableListOf<AttachmentListItemRepresentation>()

    /**
     * Copies the elements into its own list, so later changes to the caller's list are not seen;
     * the row objects themselves are shared, so state set by updateItem also shows in them. Every
     * visible row rebinds.
     */
    fun submitList(newItems: List<AttachmentListItemRepresentation>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun updateItem(position: Int, state: SaveToFileIconState) {
        // Positions outside the list are ignored, such as -1 (NO_POSITION) passed on from a click,
        // or a position from before a shorter submitList.
        if (position in items.indices) {
            items[position].saveToFileIconState = state
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.attachment_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.size.text = Formatter.formatShortFileSize(holder.itemView.context, item.size)
        // Listeners are set on every bind because holders are recycled; each closure captures the
        // row bound now.
        holder.itemView.setOnClickListener {
            listener.onItemClicked(item.attachmentId, item.accountId, item.mailId, item.contentType, item.name)
        }
        holder.saveToFile.visibility = if (isEncrypted) View.GONE else View.VISIBLE
        // NORMAL and DOWNLOADING share the plain save icon; DOWNLOADING differs only by the
        // progress bar, which is set on every bind so a recycled holder drops a stale one.
        holder.saveToFile.setImageResource(when (item.saveToFileIconState) {
            SaveToFileIconState.SUCCESS -> R.drawable.ic_attachment_saved
            SaveToFileIconState.ERROR -> R.drawable.ic_attachment_save_error
            else -> R.drawable.ic_attachment_save
        })
        holder.progress.visibility = if (item.saveToFileIconState == SaveToFileIconState.DOWNLOADING) View.VISIBLE else View.GONE
        // adapterPosition is read when the click happens, not at bind time, so it matches the
        // row's current index in the list that updateItem uses.
        holder.saveToFile.setOnClickListener { listener.onSaveToFileClicked(item.attachmentId, holder.adapterPosition) }
        holder.saveToCloud.visibility = if (canSaveToCloud && !isEncrypted) View.VISIBLE else View.GONE
        holder.saveToCloud.setOnClickListener {
            listener.onSaveToCloudClicked(item.attachmentId, item.name, item.contentType, item.attachmentUri, holder.adapterPosition)
        }
    }

    override fun getItemCount() = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.attachment_list_item_name)
        val size: TextView = itemView.findViewById(R.id.attachment_list_item_size)
        val saveToFile: ImageView = itemView.findViewById(R.id.attachment_list_item_save)
        val saveToCloud: ImageView = itemView.findViewById(R.id.attachment_list_item_cloud)
        val progress: ProgressBar = itemView.findViewById(R.id.attachment_list_item_progress)
    }
}
