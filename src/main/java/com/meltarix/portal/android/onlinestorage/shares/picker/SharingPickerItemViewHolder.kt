package com.meltarix.portal.android.onlinestorage.shares.picker

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A cell of the app grid of the sharing picker: the app's icon and name.
 */
class SharingPickerItemViewHolder(itemView: View, val title: TextView, val icon: ImageView) : RecyclerView.ViewHolder(itemView)
