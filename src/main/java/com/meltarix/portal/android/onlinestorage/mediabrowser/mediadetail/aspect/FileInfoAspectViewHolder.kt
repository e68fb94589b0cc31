/*
 * Shows the file name as the title with size details beneath it. The row is always visible, and it
 * offers a rename button only for files with a non-empty parent resource id.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.FileInfo
import com.meltarix.portal.android.onlinestorage.module.R

class FileInfoAspectViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    clickListener: View.OnClickListener
) : AspectViewHolder<FileInfo>(inflater, parent, clickListener) {

    override fun update(data: FileInfo) {
        setVisible(true)
        // With all three values present, pixel size 12 MP, 4000 by 3000 and 3.2 MB give "12 MP
        // 4000 x 3000  3.2 MB". If only the pixel size is missing, the subtitle is just the file
        // size. A missing name or size gives an empty subtitle.
        val subtitle = if (TextUtils.isEmpty(data.fileName)
            || TextUtils.isEmpty(data.calculatedPixelSize)
            || TextUtils.isEmpty(data.fileSize)) {
            if (TextUtils.isEmpty(data.fileName) || TextUtils.isEmpty(data.fileSize)) {
                ""
            } else data.fileSize!!
        } else data.calculatedPixelSize.toString() + "  " + data.width + " x " + data.height + "  " + data.fileSize
        setData(data.fileName ?: "", subtitle, R.drawable.cloud_ic_photo,
            if (data.parentResourceId != null && data.parentResourceId!!.isNotEmpty()) resources.getString(R.string.cloud_button_rename) else null)
    }
}
