/*
 * Shows a location's name as the title and its latitude and longitude, separated by two spaces, as
 * the subtitle, and hides the row when there is no location.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.ViewGroup

import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.LocationData
import com.meltarix.portal.android.onlinestorage.module.R

class LocationAspectViewHolder(inflater: LayoutInflater, parent: ViewGroup) : AspectViewHolder<LocationData?>(inflater, parent) {

    override fun update(data: LocationData?) {
        if (data != null) {
            // The data is filled in before the row is made visible.
            setData(if (data.locationName.isNotEmpty()) data.locationName else "",
                data.lattitude.toString() + "  " + data.longitude, R.drawable.cloud_ic_location)
            setVisible(true)
        } else {
            setVisible(false)
        }
    }
}
