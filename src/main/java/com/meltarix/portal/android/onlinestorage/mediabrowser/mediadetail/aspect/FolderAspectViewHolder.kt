/*
 * Shows the folder holding the item: its name, or the trash label for the trash container, plus
 * its creation date and a move button routed to the supplied click listener.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * View holder for the folder info aspect
 */
class FolderAspectViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    clickListener: View.OnClickListener
) : AspectViewHolder<Resource?>(inflater, parent, clickListener) {

    override fun update(data: Resource?) {
        // A null resource means there is no folder to show, so the row is hidden.
        if (data == null) {
            setVisible(false)
        } else {
            setVisible(true)
            setData(getFolderName(data), resources.getString(R.string.cloud_created_on, formatDate(data.creationMillis)),
                R.drawable.cloud_ic_folder_icon, resources.getString(R.string.cloud_button_move))
        }
    }

    private fun getFolderName(resource: Resource): String {
        // The trash container is recognised by its resource id and shown under the localized trash
        // name instead of its stored name.
        return if (ContainerHelper.isTrash(resource.resourceId)) {
            resources.getString(R.string.cloud_drawer_menu_trash)
        } else {
            resource.name
        }
    }

    private fun formatDate(timeMs: Long): String {
        // A new formatter is built on each call, so no SimpleDateFormat state is shared. The
        // day.month.year pattern is fixed and does not follow the locale's ordering.
        return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(timeMs))
    }
}
