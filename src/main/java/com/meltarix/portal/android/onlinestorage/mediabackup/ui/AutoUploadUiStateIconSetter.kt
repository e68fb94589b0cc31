/*
 * Shows the icon for an auto upload state in an ImageView by mapping each state to a drawable and
 * storing the last drawable id in a view tag. setIcon compares that tag with the new drawable, so
 * repeated calls with an unchanged state do nothing and the uploading animation keeps playing
 * instead of being restarted.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui

import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Set images for given states of Auto Upload
 */
class AutoUploadUiStateIconSetter {

    private fun getIcon(state: AutoUploadUiState.State): Int {
        return when (state) {
            AutoUploadUiState.State.DISABLED -> R.drawable.cloud_ic_autobackup_disabled
            AutoUploadUiState.State.ENABLED_FOR_ANOTHER_ACCOUNT -> R.drawable.cloud_ic_autobackup_cloud_outline
            AutoUploadUiState.State.PENDING -> R.drawable.cloud_ic_autobackup_pending
            AutoUploadUiState.State.UPLOADING -> R.drawable.cloud_avd_backing_up
            AutoUploadUiState.State.COMPLETED -> R.drawable.cloud_ic_autobackup_checkmark
            AutoUploadUiState.State.FAILED -> R.drawable.cloud_ic_autobackup_failed
            AutoUploadUiState.State.PAUSED -> R.drawable.cloud_ic_autobackup_paused
        }
    }

    fun setIcon(view: ImageView, state: AutoUploadUiState.State) {

        fun getPreviousTagResourceId(view: ImageView): Int? {
            return view.getTag(TAG_RESOURCE_ID) as Int?
        }

        fun setIconToImageViewAndStoreIt(view: ImageView, icon: Int) {
            // Only the uploading drawable is animated; it is built as an animated vector drawable
            // and started explicitly.
            if (icon == R.drawable.cloud_avd_backing_up) {
                val drawable = AnimatedVectorDrawableCompat.create(view.context, icon)!!
                view.setImageDrawable(drawable)
                drawable.start()
            } else view.setImageResource(icon)
            // Recording the id here is what the comparison in setIcon reads on the next call.
            view.setTag(TAG_RESOURCE_ID, icon)
        }

        val icon = getIcon(state)
        val previousTagResourceId = getPreviousTagResourceId(view)
        // Set the new icon only if current icon is new or hasn't been set
        if (previousTagResourceId == null || previousTagResourceId != icon) {
            setIconToImageViewAndStoreIt(view, icon)
        }
    }

    companion object {
        /**
         * A string resource id serves as the tag key, since view tag keys must be resource ids.
         */
        val TAG_RESOURCE_ID = R.string.cloud_tagPreviousIcon
    }
}
