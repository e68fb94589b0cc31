/*
 * Shows picker entries in a RecyclerView, with one inflated grid cell per PickerItem, and passes
 * taps to a single registered listener. Callers supply the data through setItems and the listener
 * through setOnPickerItemClickListener, and may call them in either order.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.module.R

class SharingPickerAdapter : RecyclerView.Adapter<SharingPickerItemViewHolder>() {
    private var pickerItems = arrayListOf<PickerItem>()
    private lateinit var onPickerItemClickListener: OnPickerItemClickListener

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen, then redraws every row.
     */
    fun setItems(items: List<PickerItem>) {
        this.pickerItems.clear()
        this.pickerItems.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnPickerItemClickListener(onPickerItemClickListener: OnPickerItemClickListener) {
        this.onPickerItemClickListener = onPickerItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharingPickerItemViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.cloud_grid_item_app_picker, parent, false)

        // The views are looked up once per holder here, not again on each bind.
        val title = view.findViewById<TextView>(R.id.tv_title)
        val iconImageView = view.findViewById<ImageView>(R.id.iv_icon)

        return SharingPickerItemViewHolder(view, title, iconImageView)
    }

    override fun getItemCount(): Int {
        return pickerItems.size
    }

    override fun onBindViewHolder(holder: SharingPickerItemViewHolder, position: Int) {
        holder.title.text = pickerItems[position].title
        holder.icon.setImageDrawable(pickerItems[position].iconDrawable)
        // The click handler keeps the position from this bind. setItems rebinds all rows, which
        // keeps that position in step with the list.
        holder.itemView.setOnClickListener {
            // Clicks before a listener is set are ignored
            if (::onPickerItemClickListener.isInitialized) {
                onPickerItemClickListener.onPickerItemClicked(pickerItems[position])
            }
        }
    }
}
