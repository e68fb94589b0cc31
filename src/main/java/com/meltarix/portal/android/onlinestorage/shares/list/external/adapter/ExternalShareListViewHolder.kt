/*
 * Binds one resource row of the external-shares list. It shows the name, a folder or file icon,
 * the expiry text, and a share status icon that is dimmed when the share has expired. Rows must be
 * built through create, which calls the secondary constructor. The primary constructor only
 * injects dependencies, while the secondary one finds the views, builds the status icon and
 * installs the click listener. bind must run before any click or selection lookup, because those
 * read externalShareListItem. Clicks go to the OnItemClickListener, and selection details come
 * from extractItemDetails.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.adapter.ShareStatusIcon
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem
import com.meltarix.portal.android.onlinestorage.shares.list.external.selection.ExternalShareItemDetails
import com.meltarix.portal.android.onlinestorage.utils.IconHelper

import javax.inject.Inject

class ExternalShareListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SelectionItemDetailsLookup.ItemDetailsExtractor {

    @Inject
    lateinit var shareLabelsProvider: ShareLabelsProvider

    @Inject
    lateinit var shareExpirityDecider: ShareExpirityDecider
    /**
     * This is built from shareStatus, so it can only be created after bindView has run.
     */
    private lateinit var shareStatusIcon: ShareStatusIcon

    private lateinit var icon: ImageView
    private lateinit var overlayIcon: ImageView
    private lateinit var name: TextView
    private lateinit var info: TextView
    private lateinit var shareStatus: ImageView
    private lateinit var externalShareListItem: ExternalShareListItem
    private lateinit var onItemClickedListener: View.OnClickListener

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, onItemClickListener: OnItemClickListener): ExternalShareListViewHolder {
            return ExternalShareListViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.cloud_row_base_file_list, parent, false
                ),
                onItemClickListener
            )
        }
    }

    constructor(itemView: View, onItemClickListener: OnItemClickListener) : this(itemView) {
        bindView(itemView)
        shareStatusIcon = ShareStatusIcon(shareExpirityDecider, shareStatus)

        onItemClickedListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                // adapterPosition is NO_POSITION while the row is being removed or not yet laid
                // out, and such clicks are dropped.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION && externalShareListItem is ExternalShareListItem.Resource) {
                    onItemClickListener.onItemClicked(
                        position, externalShareListItem as ExternalShareListItem.Resource, view == icon
                    )
                }
            }
        }
        itemView.setOnClickListener(onItemClickedListener)
    }

    fun bind(listItem: ExternalShareListItem.Resource, isSelected: Boolean) {
        this.externalShareListItem = listItem

        name.text = listItem.resource.name
        shareStatusIcon.update(listItem.resource.shareExpirationMillis, listItem.resource.hasPin)

        if (ResourceType.getEnum(listItem.resource.resourceType) == ResourceType.CONTAINER) {
            // The background is cleared explicitly because a recycled holder may still carry the
            // file background from an earlier bind.
            icon.setBackgroundResource(0)
            icon.setImageResource(IconHelper.getFolderIconRes(Contract.SystemFolder.ROOT, true))
        } else {
            icon.setBackgroundResource(R.drawable.cloud_shape_icon_background)
            // File icons are chosen from the resource name only, since null is passed as the
            // second argument.
            icon.setImageResource(IconHelper.getFileIconRes(listItem.resource.name, null))
        }

        val shareInfo = shareLabelsProvider.getShareExpirationFullText(listItem.resource.shareExpirationMillis)
        // An empty expiry text hides the info line rather than leaving a blank row.
        info.visibility = if (shareInfo == "") View.GONE else View.VISIBLE
        info.text = shareInfo

        icon.setOnClickListener(onItemClickedListener)
        icon.isSelected = isSelected
        overlayIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        setAlphaForExpiredShares(listItem)
        fixSelectionLibBugPassingThroughClicksInSelectionMode(isSelected)
    }

    // The SelectionLib passes through clicks on recyclerview item, we handle the click already when the item icon is clicked
    // so we need to handle the clicks here in purpose to not get the onItemClicked call twice.
    private fun fixSelectionLibBugPassingThroughClicksInSelectionMode(isUserCurrentlySelectingItems: Boolean) {
        // Because holders are recycled, the row listener must also be restored here when selection
        // mode ends.
        itemView.setOnClickListener(if (isUserCurrentlySelectingItems) null else onItemClickedListener)
    }

    /**
     * Both branches set every alpha, so a recycled row does not keep the 0.5 dimming from an
     * expired share it showed before.
     */
    private fun setAlphaForExpiredShares(listItem: ExternalShareListItem.Resource) {
        if (shareExpirityDecider.isExpired(listItem.resource.shareExpirationMillis)) {
            val alpha = 0.5f
            icon.alpha = alpha
            name.alpha = alpha
            info.alpha = alpha
            shareStatus.alpha = alpha
        } else {
            icon.alpha = 1f
            name.alpha = 1f
            info.alpha = 1f
            shareStatus.alpha = 1f
        }
    }

    interface OnItemClickListener {
        /**
         * isSelectable carries whether the tap was on the icon, as computed in the constructor's
         * listener.
         */
        fun onItemClicked(position: Int, resource: ExternalShareListItem.Resource, isSelectable: Boolean)
    }

    private fun bindView(itemView: View) {
        icon = itemView.findViewById(R.id.file_entry_icon)
        overlayIcon = itemView.findViewById(R.id.file_entry_icon_overlay)
        name = itemView.findViewById(R.id.file_entry_name)
        info = itemView.findViewById(R.id.file_entry_info)
        shareStatus = itemView.findViewById(R.id.file_share_status)
    }

    /**
     * The position may be NO_POSITION (-1) if the holder is no longer attached to an adapter
     * position. The item is the one from the most recent bind.
     */
    override fun extractItemDetails(): ItemDetailsLookup.ItemDetails<String> {
        val position = adapterPosition

        return ExternalShareItemDetails(position, externalShareListItem)
    }
}
