/*
 * Shows the camera model as the title and the exposure details as the subtitle, and hides the row
 * when the model is blank.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.ViewGroup

import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.DeviceInfo
import com.meltarix.portal.android.onlinestorage.module.R

class DeviceInfoAspectViewHolder(inflater: LayoutInflater, parent: ViewGroup) : AspectViewHolder<DeviceInfo>(inflater, parent) {

    override fun update(data: DeviceInfo) {
        if (!data.model.isBlank()) {
            setVisible(true)
            val title = data.model
            // Null values become empty strings but their two-space separators stay, so an f-number
            // of f/2.8 with nothing else gives "f/2.8" followed by six spaces.
            val subtitle = StringBuilder().append(data.fNumber ?: "").append("  ")
                    .append(data.exposureTime ?: "").append("  ")
                    .append(data.lensLength ?: "").append("  ")
                    .append(data.isoValue ?: "").toString()
            setData(title, subtitle, R.drawable.cloud_camera_icon)
        } else {
            setVisible(false)
        }
    }
}
